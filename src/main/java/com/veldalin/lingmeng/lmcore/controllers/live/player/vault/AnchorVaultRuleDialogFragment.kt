/*
 * Shows a dialog anchored to the bottom of the screen. It holds a rule image passed in as a URL,
 * set on an orange gradient card with a close button. newInstance stores the URL in the fragment
 * arguments, and initViews reads it back and loads it. onStart sizes and dims the window each time
 * the dialog starts.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.vault

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class AnchorVaultRuleDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The URL is kept in the arguments under IntentParamKey.IMAGE.name, so it is still there
         * when the system recreates the fragment. initViews reads the same key.
         */
        fun newInstance(pic: String): AnchorVaultRuleDialogFragment {
            val args = Bundle()
            args.putString(IntentParamKey.IMAGE.name, pic)
            val fragment = AnchorVaultRuleDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_anchor_vault_rule
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_right_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            attributes?.run {
                dimAmount = 0.1f
            }
            // Writing the params back through setAttributes makes the window apply the new
            // dimAmount of 0.1.
            attributes = attributes
            setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(343f))
        }
    }

    override fun initViews() {
        // A missing argument falls back to an empty string instead of null.
        val pic = arguments?.getString(IntentParamKey.IMAGE.name) ?: ""
        requireView().findViewById<View>(R.id.v_bg).setViewBgDrawable(
            intArrayOf(GlobalUtils.formatColor("#FFBB39"), GlobalUtils.formatColor("#FDAB43")),
            10,
            ViewOperators.TOP,
            GradientDrawable.Orientation.TOP_BOTTOM
        )
        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_pic), pic, 305f, 360f)
        requireView().findViewById<ImageButton>(R.id.btn_close).onClickNew {
            dismiss()
        }
    }
}
