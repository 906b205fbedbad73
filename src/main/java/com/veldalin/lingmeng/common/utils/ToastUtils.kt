/*
 * Shows toasts through the app context taken from CommonInit, from any thread. Every public method
 * goes through toast, which shows at once on the main thread and otherwise posts to a main-looper
 * handler. Success and error messages look the same as plain ones.
 */
package com.veldalin.lingmeng.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * Toasts on the main thread, from any thread; an empty message shows nothing.
 */
object ToastUtils {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun show(msg: CharSequence?) {
        toast(msg, Toast.LENGTH_SHORT)
    }

    fun show(@StringRes resId: Int) {
        toast(CommonInit.getInstance().getApp().getString(resId), Toast.LENGTH_SHORT)
    }

    fun showLong(msg: CharSequence?) {
        toast(msg, Toast.LENGTH_LONG)
    }

    fun showSuccessMessage(msg: CharSequence?) {
        toast(msg, Toast.LENGTH_SHORT)
    }

    fun showErrorMessage(msg: CharSequence?) {
        toast(msg, Toast.LENGTH_SHORT)
    }

    /**
     * Shows the message for [seconds] seconds, one short toast after another.
     */
    fun showContinueToast(msg: CharSequence?, seconds: Int) {
        // At least one toast is shown. For example, seconds = 3 posts toasts at 0, 1000 and 2000
        // ms.
        for (i in 0 until seconds.coerceAtLeast(1)) {
            handler.postDelayed({ toast(msg, Toast.LENGTH_SHORT) }, i * 1000L)
        }
    }

    private fun toast(msg: CharSequence?, duration: Int) {
        // Null or empty messages return before anything is posted.
        if (msg.isNullOrEmpty()) return
        val show = { Toast.makeText(CommonInit.getInstance().getApp(), msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else handler.post(show)
    }
}
