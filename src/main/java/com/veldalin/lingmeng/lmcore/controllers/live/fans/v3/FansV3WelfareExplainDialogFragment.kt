/*
 * Shows a centred dialog that displays one image, passed in as a string through the fragment
 * arguments, with a close button. newInstance stores that string in the arguments bundle.
 * initViews reads it back under the same key and loads it into the image view. onStart dims the
 * backdrop and fixes the window at 270 by 206 dp.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class FansV3WelfareExplainDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_fans_v3_welfare_explain

    companion object {
        /**
         * @param [pic] 图片
         */
        fun newInstance(pic: String): FansV3WelfareExplainDialogFragment {
            val bundle = Bundle().apply {
                // The key has to match the one initViews reads back.
                putString(IntentParamKey.IMAGE.name, pic)
            }
            return FansV3WelfareExplainDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs once the dialog window exists, so the dim and the size take effect here.
        dialog?.window?.setDimAmount(0.6f)
        setDialogParams(gravity = Gravity.CENTER, width = DensityUtils.dp2px(270f), height = DensityUtils.dp2px(206f))
    }

    override fun needEnterAnimation() = false

    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).setViewBgDrawable("#210A35", 10, ViewOperators.NONE)
        arguments?.apply {
            // With no arguments, or no string under the key, nothing is loaded and the image view
            // keeps its layout default.
            getString(IntentParamKey.IMAGE.name)?.also {
                ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_image), it, 48f, 55f)
            }

        }
        val closeBtn = requireView().findViewById<ImageView>(R.id.iv_close)
        closeBtn.onClickNew {
            dismiss()
        }
    }
}
