/*
 * Lists the available games as horizontally scrolling picture cards in a full-width bottom dialog
 * with no background dim. The games come from loginSuccessData on the activity-scoped
 * PlayerViewModel, and each non-null update replaces the adapter's whole list. Tapping a game
 * posts that game into openGame on the same view model and closes the dialog, so any other
 * observer of that model receives the choice. Window sizing happens in onStart; list setup, the
 * observer and the click handler are wired in initViews.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.Gravity
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.recycler.decoration.HorizontalItemDecoration2
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class GameDialogFragment : BaseDialogFragment() {

    /**
     * Scoped to the activity so that the value posted to openGame is shared with everything else
     * observing the same model.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    override fun getLayoutId() = R.layout.dialog_game

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            val params = this.attributes
            //去除弹出窗口背景阴影
            params.dimAmount = 0.0f
            this.attributes = params
            // Anchors the dialog to the bottom, full width and 226dp tall.
            setDialogParams(
                0,
                Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(226f)
            )
        }


    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL, false
        )
        // Adds 20dp of horizontal spacing between cards.
        requireView().findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(HorizontalItemDecoration2(DensityUtils.dp2px(20f)))
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter


        activity?.run {
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
            // Null emissions are skipped; a non-null value swaps in its gameList in full.
            mPlayerViewModel?.loginSuccessData?.observe(this@GameDialogFragment, Observer {

                it?.run {
                    adapter.replaceData(gameList)
                }
            })

            adapter.onAdapterClickNew { baseQuickAdapter, view, position ->
                val item = adapter.getItem(position)
                item?.run {
                    // Only the egg game is tagged with clickType "GameList" before it is posted;
                    // other games keep whatever clickType they already had.
                    if (gameCode == BusiConstant.GameType.egg) {
                        this.clickType = "GameList"
                    }
                    // Posts the same item object the adapter holds, including any clickType
                    // change, then dismisses.
                    mPlayerViewModel?.openGame?.value = this
                    dismiss()
                }
            }
        }
    }

    /**
     * Created eagerly with the fragment, so initViews and the observer can use it without a null
     * check.
     */
    private val adapter =
        object : BaseQuickAdapter<SingleGame, BaseViewHolder>(R.layout.item_new_online_badge_list) {
            override fun convert(helper: BaseViewHolder?, item: SingleGame?) {
                item?.run {
                    helper?.getView<SimpleDraweeView>(R.id.sdvItemBadge)?.run {
                        // The size is forced only when the image view's params are
                        // RecyclerView.LayoutParams, meaning it is the item's root view.
                        layoutParams?.run run2@{
                            if (this@run2 is RecyclerView.LayoutParams) {
                                this@run2.width = DensityUtils.dp2px(90f)
                                this@run2.height = DensityUtils.dp2px(134f)
                            }
                        }
                    }

                    helper?.getView<SimpleDraweeView>(R.id.sdvItemBadge)?.let {
                        // The image is requested at the same 90x134dp size the view was forced to.
                        ImageUtils.loadImage(it, largePic, DensityUtils.dp2px(90), DensityUtils.dp2px(134))
                    }
                }
            }
        }

}
