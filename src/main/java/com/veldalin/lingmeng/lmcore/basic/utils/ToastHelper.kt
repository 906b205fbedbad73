/*
 * Two wrappers over Toast.makeText, one LENGTH_SHORT and one LENGTH_LONG, each built and shown in
 * a single call.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

import android.content.Context
import android.widget.Toast

/**
 * 显示系统 Toast；context 为空时不显示
 */
object ToastHelper {

    fun showShort(context: Context?, text: CharSequence) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    fun showLong(context: Context?, text: CharSequence) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_LONG).show() }
    }
}
