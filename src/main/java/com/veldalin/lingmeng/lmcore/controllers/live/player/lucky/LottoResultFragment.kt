/*
 * Shows the result of a lucky draw in a centered dialog. setResultData stores a LottoEvent in the
 * arguments, and refreshData reads it back when the views are built or recovered. A failed draw
 * reveals a failure view, and a successful one fills a vertical list with the winning users.
 * Create the fragment with newInstance so that the arguments bundle exists before setResultData
 * runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.LottoEvent
import com.veldalin.lingmeng.common.bean.beans.LottoUser
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.fragment_lotto_result.*

class LottoResultFragment : BaseDialogFragment() {

    // Built on first access. Each row shows a winner's nickname plus optional level and royal
    // badges.
    private val adapter: BaseQuickAdapter<LottoUser, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<LottoUser,BaseViewHolder>(R.layout.item_lotto_result){
            override fun convert(vh: BaseViewHolder?,item: LottoUser?) {
                vh?.let {
                    item?.let {
                        // Only the first row hides its divider, so separators appear between rows
                        // and never above the top one.
                        when(vh.adapterPosition){
                            0 -> vh.setGone(R.id.lotto_divide,false)
                            else -> vh.setGone(R.id.lotto_divide,true)
                        }
                        when(item.userLevel) {
                            in Int.MIN_VALUE..0 -> {
                                vh.setGone(R.id.userLevelImage,false)
                            }
                            else -> {
                                vh.setVisible(R.id.userLevelImage,true)
                                vh.setImageResource(R.id.userLevelImage, ImageUtils.getUserLevelImg(item.userLevel))
                            }
                        }
                        when(item.royalPic.length){
                            // An empty royalPic collapses the royal badge. Otherwise the picture
                            // is loaded scaled to a height of 16dp.
                            0 -> {
                                vh.setGone(R.id.royalLevelImage,false)
                            }
                            else -> {
                                vh.setVisible(R.id.royalLevelImage,true)
                                ImageUtils.loadImageWithHeight_2(
                                    vh.getView(R.id.royalLevelImage) as SimpleDraweeView, item.royalPic,
                                    DensityUtils.dp2px(16f)
                                )
                            }
                        }
                        vh.setText(R.id.tv_luck_user,item.nickname)
                    }
                }
            }
        }
    }

    companion object {
        const val LOTTO_RESULT = "result"

        fun newInstance(): LottoResultFragment = LottoResultFragment().apply { arguments = Bundle() }
    }

    // Writes into the existing arguments bundle, so the event is dropped when arguments are null.
    // Call this before the views are built, or the first refreshData finds no event.
    fun setResultData(event: LottoEvent) {
        arguments?.putSerializable(LOTTO_RESULT,event)
    }

    override fun getLayoutId(): Int = R.layout.fragment_lotto_result

    override fun onStart() {
        super.onStart()
        setDialogSize(Gravity.CENTER,300,300)
    }

    override fun initViews() {
        right_close.onClickNew { dismiss() }

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        lotto_results.layoutManager  = layoutManager

        lotto_results.adapter = adapter

        refreshData()
    }

    // Re-reads the stored event so that a recovered view shows the same result again.
    override fun reCoverView() {
        refreshData()
    }

    private fun refreshData() {
        // A missing value, or one that is not a LottoEvent, yields null and leaves the dialog
        // unchanged.
        val event = arguments?.getSerializable(LOTTO_RESULT) as? LottoEvent
        event?.let {
            // Only the exact strings Failed and Success are handled; any other status changes
            // nothing. A failure leaves any existing rows in place.
            when(it.roomDrawStatus){
                "Failed" -> {
                    fail_result.show()
                }
                "Success" -> {
                    fail_result.hide()
                    adapter.replaceData(it.awardUsers)
                }
            }
        }
    }
}
