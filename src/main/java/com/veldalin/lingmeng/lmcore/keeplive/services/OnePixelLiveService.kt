/*
 * A started service whose first start command in the process connects screen events to
 * ScreenManager. toLiveService is the entry point that starts it. A flag in the companion object
 * makes later starts only return START_STICKY rather than register another receiver.
 */
package com.veldalin.lingmeng.lmcore.keeplive.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.veldalin.lingmeng.lmcore.keeplive.listeners.ScreenBroadcastListener
import com.veldalin.lingmeng.lmcore.keeplive.manager.ScreenManager

class OnePixelLiveService:Service(){

    companion object{
        /**
         * Kept in the companion object, so it resets only with the process. A service instance
         * recreated in the same process sees true and skips registration.
         */
        private var listenerRegistered = false

        fun toLiveService(pContext: Context){
            val intent = Intent(pContext,OnePixelLiveService::class.java)
            pContext.startService(intent)
        }
    }



    /**
     * The first start command registers the listener once per process. Screen-off opens the one-pixel activity and
     * screen-on closes it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!listenerRegistered) {
        listenerRegistered = true
        ScreenBroadcastListener().registerListener(object :
            ScreenBroadcastListener.ScreenStateListener {
            override fun onScreenOn() {
                ScreenManager.finishActivity()
            }

            override fun onScreenOff() {
                ScreenManager.startActivity()
            }
        })
        }

        return Service.START_STICKY//服务被系统回收后还会被重新拉起来，并且还会回调onStartCommand方法
    }

    /**
     * Returning null means binding is refused, so the service runs only through startService.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
