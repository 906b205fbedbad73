/*
 * Shows a small explanation dialog with one image and a title taken from a FansGroupV3DescInfo.
 * newInstance stores the bean in the fragment arguments under IntentParamKey.BEAN.name. initViews
 * reads it back and fills the views, and onStart dims and sizes the window each time the dialog
 * becomes visible.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3DescInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class FansV3ExplainDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_fans_v3_exlpain

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            attributes?.run {
                dimAmount = 0.6f
            }
            // Assigning attributes back to the window is what applies the changed dim amount;
            // editing the object alone does not.
            this.attributes = attributes
            // Width is fixed at 270dp and height wraps the content, so a longer title makes the
            // dialog taller.
            setDialogParams(width = DensityUtils.dp2px(270f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).setViewBgDrawable("#210A35", 10, ViewOperators.NONE)

        arguments?.getSerializable(IntentParamKey.BEAN.name)?.run {
            // If the argument is missing or of another type, the image and title keep their layout
            // defaults, but the close button below is still wired.
            if (!(this is FansGroupV3DescInfo)) {
                return@run
            }
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).apply {
                ImageUtils.loadImageWithWidth(this, this@run.pic,  DensityUtils.dp2px(240f))
            }
            requireView().findViewById<TextView>(R.id.tv_title).apply {
                text = this@run.title
            }
        }

        // Closing is only through this button or the dialog's default cancel behaviour.
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
    }

    companion object {
        /**
         * Use this instead of the constructor so the bean travels in the arguments Bundle and
         * survives the fragment being recreated.
         */
        fun newInstance(info: FansGroupV3DescInfo): FansV3ExplainDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, info)
            val fragment = FansV3ExplainDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
