/*
 * Shows a top-anchored explanation dialog without dimming the screen behind it. The caller
 * supplies the text through setContentView, and reCoverView copies it into tv_content, which
 * initViews does once the view exists.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils

class PermissionExplainDialogFragment : BaseDialogFragment() {
    /**
     * Stays empty, so the dialog shows a blank body, if setContentView is never called.
     */
    private var mContent = ""
    override fun getLayoutId(): Int {
        return R.layout.dialog_location_permission_explain
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_top_top_style)
    }

    override fun onStart() {
        super.onStart()
        //设置背景,透明度
        val lp = dialog?.window?.attributes
        // Zero dim leaves the content behind the dialog fully visible.
        lp?.dimAmount = 0f
        dialog?.window?.attributes = lp
        customDialogSize(Gravity.TOP, DensityUtils.dp2px(2.5F))
    }

    override fun initViews() {
        requireView().findViewById<LinearLayout>(R.id.fl_root)
            .setViewBgDrawable(
                "#444444",
                10,
                ViewOperators.NONE
            )
        reCoverView()

    }


    override fun reCoverView() {
        requireView().findViewById<TextView>(R.id.tv_content)
            .text = mContent

    }

    /**
     * Only stores the text. It reaches tv_content when reCoverView runs.
     */
    fun setContentView(content: String) {
        mContent = content
    }


}
