/*
 * Shows the user's cards in a bottom dialog: a banner of card pictures, each labelled with name
 * and count, or an empty-state image when there are none. The list comes from the activity-scoped
 * LuxuryCarFactoryViewModel's cardList. Each update switches which view is visible and pushes the
 * list into the banner. onStart sizes the window and sets picWidth and picHeight, and the lazy
 * cardAdapter reads those two values whenever it binds an item.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.CarSingleCard
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.viewmodel.LuxuryCarFactoryViewModel

/**
 * 车房 我的卡片列表
 */
class CardListFragment :BaseDialogFragment(){

    /**
     * Null also means "not observing yet"; onResume checks it and onDestroy resets it.
     */
    private var viewModel:LuxuryCarFactoryViewModel ?=null

    override fun onResume() {
        super.onResume()
        // Observers live until destroy, so they are added on the first resume of each showing only.
        if (viewModel == null) initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reused instance (LuxuryCarFactoryFragment keeps one) observes again when next shown.
        viewModel = null
    }

    override fun onStart() {
        super.onStart()
        setDialogSize()
    }

    override fun setWindowAnimations() {
        dialog?.window?.apply {
            setWindowAnimations(com.veldalin.lingmeng.common.R.style.dialog_game_result_style)
        }
    }

    /**
     * 满屏幕宽度≈186  高度117
     */
    var picWidth = 0
    /**
     * Set in setDialogSize. picWidth is the dialog width minus 47dp on each side, and picHeight
     * keeps the 186:117 ratio using integer division.
     */
    var picHeight = 0
    private fun setDialogSize() {
        dialog?.window?.apply {
            val params = this.attributes
            params.gravity = Gravity.BOTTOM
            // Leaves a 49dp margin on each side of the display. For example, if dp2px(49f) is 147,
            // a 1080 px display gives 1080 - 294 = 786.
            params.width=windowManager.defaultDisplay.width - DensityUtils.dp2px(49f)*2
            // With bottom gravity, y raises the dialog 33dp above the bottom edge.
            params.y = DensityUtils.dp2px(33f)
            this.attributes = params
            // Continuing the example, if dp2px(47f) is 141, then picWidth = 786 - 282 = 504 and
            // picHeight = 504*117/186 = 317.
            picWidth = params.width - DensityUtils.dp2px(47f)*2
            picHeight = picWidth*117/186
        }
    }

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        // The banner is bound to the shared adapter here; its data arrives later through the
        // cardList observer.
        requireView().findViewById<BGABanner>(R.id.banner)?.setAdapter (cardAdapter)

    }

    private fun initViewModel() {
        activity!!.run {
            viewModel = ViewModelProviders.of(this).get(LuxuryCarFactoryViewModel::class.java)
            // The view model belongs to the activity, so the list persists while this dialog is
            // dismissed and shown again.
            viewModel?.cardList?.observe(this@CardListFragment, Observer { list ->
                if (!list.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.iv_no_card).hide()
                    requireView().findViewById<BGABanner>(R.id.banner).show()
                    requireView().findViewById<BGABanner>(R.id.banner)?.setData(R.layout.item_my_card,list,null)
                    // Swiping is enabled only when there are two or more cards, and auto-play is
                    // always off.
                    requireView().findViewById<BGABanner>(R.id.banner)?.setAllowUserScrollable(list.size>1)
                    requireView().findViewById<BGABanner>(R.id.banner)?.setAutoPlayAble(false)
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_no_card).show()
                    requireView().findViewById<BGABanner>(R.id.banner).hide()
                }
            })
        }

    }

    /**
     * Items whose model is null are left unbound. The label joins name and count with "X", so name
     * "A" with count 3 shows "AX3".
     */
    private val cardAdapter by lazy { BGABanner.Adapter<View,CarSingleCard?>{ banner, itemView, model, position ->
        if(model==null)return@Adapter

        ImageUtils.loadImageInPx(itemView.findViewById<SimpleDraweeView>(R.id.sdv), model.cardPic, picWidth, picHeight)
        itemView.findViewById<TextView>(R.id.tv_count).text = "${model.cardName}X${model.count}"
    } }

    override fun getLayoutId(): Int = R.layout.fragment_car_my_card


}
