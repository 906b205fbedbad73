/*
 * Base for bottom sheet style dialogs. The style is set in onCreate. Unless a subclass opts out,
 * onStart stretches the window to full width at the bottom and adds a slide animation.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.veldalin.lingmeng.common.R

/**
 * 底部弹框：无标题、透明背景，默认在 onStart 里设置为底部全宽
 */
abstract class BottomDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogTransparent)
    }

    /**
     * 是否由基类设置窗口，子类自己设置时返回 false
     */
    open fun needWindowConfig(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        if (!needWindowConfig()) return
        // Returns silently when there is no dialog window.
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = params
        window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
    }
}
