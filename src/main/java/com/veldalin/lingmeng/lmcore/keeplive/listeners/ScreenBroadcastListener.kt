/*
 * Registers a runtime receiver for screen-on and screen-off broadcasts and forwards each one to
 * the single ScreenStateListener stored by the public registerListener. The listener is stored
 * before the receiver is registered, so the first broadcast already finds it.
 */
package com.veldalin.lingmeng.lmcore.keeplive.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.ULog

class ScreenBroadcastListener {
    private val mScreenReceiver = ScreenBroadcastReceiver()
    private var mListener: ScreenStateListener? = null

    interface ScreenStateListener {
        fun onScreenOn()
        fun onScreenOff()
    }

    fun registerListener(listener: ScreenStateListener) {
        // The receiver reads mListener on every delivery, so replacing it changes where all later
        // broadcasts go.
        mListener = listener
        registerListener()
    }

    private fun registerListener() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        CommonInit.getInstance().context.registerReceiver(mScreenReceiver, filter)//动态注册，不能在清单文件里面配置
    }

    inner class ScreenBroadcastReceiver : BroadcastReceiver() {
        /**
         * Overwritten on each broadcast and read only within the same onReceive call.
         */
        private var action: String? = null

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored, and any other action falls through both branches without a
            // callback.
            if (intent == null) return
            action = intent.action
            ULog.i("DXC", "广播 $action")
            if (Intent.ACTION_SCREEN_ON == action) {
                // With no listener set, the callback is skipped.
                mListener?.onScreenOn()//亮屏
            } else if (Intent.ACTION_SCREEN_OFF == action) {
                mListener?.onScreenOff()//锁屏
            }
        }
    }

}
