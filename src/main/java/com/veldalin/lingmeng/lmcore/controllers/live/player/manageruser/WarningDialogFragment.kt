/*
 * A centered, fixed-size, non-cancelable dialog that shows a warning text passed to newInstance
 * and closes from its ensure button. The text travels in the arguments under "WarnContent", and
 * initViews copies it into the content view.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

class WarningDialogFragment : BaseDialogFragment() {


    override fun getLayoutId(): Int = R.layout.dialog_warning

    companion object {
        fun newInstance(content: String): WarningDialogFragment {
            val fragment = WarningDialogFragment()
            val b = Bundle()
            b.putString(
                    "WarnContent",
                    content
            )
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * The full-screen style is applied in onCreate, before the dialog is created, so it takes
     * effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
                STYLE_NORMAL,
                R.style.dialog_fullScreen
        )
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside touches no longer close the dialog. It is sized to 270 by 320
        // dp, converted to pixels.
        this.setCancelable(false)
        setDialogParams(
                gravity = Gravity.CENTER,
                width = DensityUtils.dp2px(270F),
                height = DensityUtils.dp2px(320F)
        )
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.ensure_btn).onClickNew {
            dismiss()
        }
        val arg = arguments?.getString("WarnContent")
        requireView().findViewById<TextView>(R.id.warning_content).apply {
            // When no content argument was given, the layout's own text is left unchanged.
            arg?.let { text = it }
        }
    }
}
