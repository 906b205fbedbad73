/*
 * Shows the award a user receives for their first fan-group clock-in: title, subtitle, gift image
 * and gift description from a FansGroupV3ClockInfo. As with the explain dialog, newInstance
 * serializes the bean into the arguments under IntentParamKey.BEAN.name and initViews reads it
 * back. onStart fixes the window size and dim level, and the base class's enter animation is
 * turned off.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3ClockInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class FansV3FirstClockInAwardDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_fans_v3_first_clock_in_award

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.6f)
        // Unlike the explain dialog, both dimensions are fixed, so the layout must fit its texts
        // within 270x206dp.
        setDialogParams(gravity = Gravity.CENTER, width = DensityUtils.dp2px(270f), height = DensityUtils.dp2px(206f))
    }

    override fun initViews() {
        arguments?.getSerializable(IntentParamKey.BEAN.name)?.run {
            // If the argument is absent or of another type, all four views keep their layout
            // defaults and only the close button works.
            if (!(this is FansGroupV3ClockInfo)) {
                return@run
            }
            requireView().findViewById<TextView>(R.id.tv_title).apply {
                text = this@run.title
            }
            requireView().findViewById<TextView>(R.id.tv_sub_title).apply {
                text = this@run.subTitle
            }
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).apply {
                ImageUtils.loadImage(this, this@run.giftPic, 90f, 74f)
            }
            requireView().findViewById<TextView>(R.id.tv_award).apply {
                text = this@run.giftDesc
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
    }

    /**
     * Returning false turns off the enter animation from BaseDialogFragment for this dialog.
     */
    override fun needEnterAnimation() = false

    companion object {
        /**
         * Arguments set here are kept when the system recreates the fragment, so initViews can
         * still read the bean.
         */
        fun newInstance(info: FansGroupV3ClockInfo): FansV3FirstClockInAwardDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, info)
            val fragment = FansV3FirstClockInAwardDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
