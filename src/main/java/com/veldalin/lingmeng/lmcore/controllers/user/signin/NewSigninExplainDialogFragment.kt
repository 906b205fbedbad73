/*
 * Shows a sign-in explanation panel as a dialog anchored to the bottom of the screen, with a back
 * icon that dismisses it.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.signin

import android.view.Gravity
import android.widget.ImageView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

class NewSigninExplainDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_signin_explain

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_right_style)//设置窗口弹出动画
    }

    override fun onStart() {
        super.onStart()
        // With no window there is nothing to style, so the method returns early.
        val window = dialog?.window ?: return
        val params = window.attributes
        params?.dimAmount = 0.1f
        window.attributes = params
        // A width of -1 is MATCH_PARENT in Android layout params, so the panel spans the window
        // width at a fixed height of 370 dp.
        setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(370f))
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivBack).onClickNew { dismiss() }
    }
}
