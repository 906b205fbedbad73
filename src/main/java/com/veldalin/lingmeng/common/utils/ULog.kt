package com.veldalin.lingmeng.common.utils

import android.util.Log
import java.util.logging.Logger

/**
 * The app's log: short messages go to logcat under one tag, and classes that keep their own log
 * get a java.util.logging Logger by name.
 */
object ULog {

    private const val TAG = "LingMeng"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun e(msg: String, cause: String) {
        Log.e(TAG, msg + cause)
    }

    @JvmStatic
    fun getLogger(name: String): Logger = Logger.getLogger(name)
}
