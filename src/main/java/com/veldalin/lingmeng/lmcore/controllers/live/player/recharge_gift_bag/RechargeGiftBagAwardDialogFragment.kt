/*
 * Shows the prize image for a recharge gift bag pick in a dimmed dialog, where either button
 * closes it. The image comes from the selection held by the activity-scoped view model, and that
 * selection is cleared once it has been read.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.recharge_gift_bag

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeGiftBagViewModel

/**
 * 充值福利奖品弹框
 */
class RechargeGiftBagAwardDialogFragment : BaseDialogFragment() {

    private var mViewModel: RechargeGiftBagViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_recharge_gift_bag_award
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists only after super.onStart(), so the dim and size can't be set
        // any earlier; with no window, neither is applied.
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.dimAmount = 0.4f
            window.attributes = params
            setDialogParams(width = DensityUtils.dp2px(309f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun needEnterAnimation() = false

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.btn_dismiss).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.btn_close).onClickNew {
            dismiss()
        }

        activity?.let {
            // The view model is scoped to the activity, so it holds the mSelResult set elsewhere
            // in that activity.
            mViewModel = ViewModelProviders.of(it).get(RechargeGiftBagViewModel::class.java)
            val imageView = requireView().findViewById<SimpleDraweeView>(R.id.sdv_image)
            // With no selection, an empty path is passed on.
            ImageUtils.loadImage(imageView, mViewModel?.mSelResult?.showPic ?: "", 240f, 174f)
            // The selection is cleared after loading, so a later showing doesn't reuse a stale
            // prize.
            mViewModel?.mSelResult = null
        }
    }
}
