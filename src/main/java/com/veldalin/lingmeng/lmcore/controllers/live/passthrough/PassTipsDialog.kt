/*
 * Centered dialog for the gift-sending tip, sized by customDialogSize with wrap-content height.
 * Its close button is the only wired control, and it dismisses the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R

/**
 * 赠送礼物提示弹窗
 * */
class PassTipsDialog : AbstractLiveFragment() {
    override fun setWindowConfig() {
        customDialogSize(Gravity.CENTER, 50, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pass_tips
    }

    override fun initViews() {
        // The view is non-null only once the fragment's view exists, so initViews must run after
        // that.
        view!!.findViewById<TextView>(R.id.close_button).onClickNew {
            dismiss()
        }
    }
}
