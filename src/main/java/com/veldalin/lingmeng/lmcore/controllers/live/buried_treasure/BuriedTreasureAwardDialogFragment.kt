/*
 * Shows the draw result in a dialog. newInstance stores a BuriedTreasureAwardInfo in the
 * arguments, and initViews reads it back to pick the background, fill a four-column grid of won
 * gifts and show the bean total. The gift data is handed to the adapter only after the grid has
 * been laid out, together with its spacing decoration.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureAwardInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureGiftInfo
import com.veldalin.lingmeng.common.recycler.decoration.GridSpaceDecoration
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.typeFaceTwo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_buried_treasure_award.*
import org.jetbrains.anko.imageResource

/**
 * 开奖结果dialog
 */
class BuriedTreasureAwardDialogFragment :
    BaseDialogFragment() {

    companion object {
        fun newInstance(info: BuriedTreasureAwardInfo): BuriedTreasureAwardDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, info)
            return BuriedTreasureAwardDialogFragment().apply { arguments = bundle }
        }
    }

    /**
     * Binds one won gift: its image, its name and a count badge that is shown only when the count
     * is positive, so a count of 0 hides the badge rather than showing 0.
     */
    private val awardAdapter =
        object : BaseQuickAdapter<BuriedTreasureGiftInfo, BaseViewHolder>(R.layout.item_buried_treasure_award_list) {
            override fun convert(helper: BaseViewHolder?, item: BuriedTreasureGiftInfo?) {
                if (helper != null && item != null) {
                    ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_image), item.pic, 40f, 38f)
                    helper.setTypeface(R.id.tv_count, typeFaceTwo)
                    if (item.count > 0) {
                        helper.setVisible(R.id.tv_count, true).setText(
                            R.id.tv_count,
                            item.count.toString()
                        )
                    } else {
                        // In this adapter library, setGone with false sets the view to GONE, so
                        // the hidden badge also takes no space.
                        helper.setGone(R.id.tv_count, false)
                    }
                    helper.setText(R.id.tv_name, item.name)
                }
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.dialog_buried_treasure_award
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // Window attributes exist only once the dialog is created, so they are set here. With no
        // dialog or no window, nothing is changed.
        val window = dialog?.window ?: return
        val params = window.attributes
        params?.dimAmount = 0.1f
        window.attributes = params
        setDialogParams(width = -1)
    }

    override fun initViews() {
        this.rv_award_list.layoutManager = GridLayoutManager(context, 4)
        this.rv_award_list.adapter = awardAdapter
        // A missing or wrong-typed argument gives null. That leaves the list empty and the total
        // unset, but the close button still works.
        val info = arguments?.getSerializable(IntentParamKey.BEAN.name) as? BuriedTreasureAwardInfo
        if (info != null) {
            // Ten or more awards use the large background. For example, 10 awards give the large
            // one and 9 give the small one.
            if (info.awardList.size >= 10) {
                iv_bg_award.imageResource = R.mipmap.lm_core_bg_buried_treasure_award_large
            } else {
                iv_bg_award.imageResource = R.mipmap.lm_core_bg_buried_treasure_award_small
            }
            // 等列表完成布局拿到宽度后再设置间距
            rv_award_list.post {
                rv_award_list.addItemDecoration(
                    GridSpaceDecoration(
                        info.awardList.size,
                        rv_award_list.width, DensityUtils.dp2px(56f), DensityUtils.dp2px(2f)
                    )
                )
                // The data is set inside the same post, after the decoration is added, so the
                // first layout of the items already uses the spacing.
                awardAdapter.setNewData(info.awardList)
            }
            tv_total_bean.text = "共计${info.totalBeans}萌豆"
        }
        btn_award_close.onClickNew {
            dismiss()
        }
    }
}
