/*
 * Gives one shared VeldaLinLibrary instance, built lazily, whose recharge method picks between
 * opening the recharge screen and handing the call to a listener. The choice depends on the flags
 * held by CommonInit.
 */
package com.veldalin.lingmeng.lmcore.init

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew

class VeldaLinLibrary {
    companion object {
        @Volatile
        private var singleton: VeldaLinLibrary? = null

        fun getInstance(): VeldaLinLibrary {
            if (singleton == null) {
                synchronized(VeldaLinLibrary::class.java) {
                    if (singleton == null) {
                        singleton = VeldaLinLibrary()
                    }
                }
            }
            return singleton!!
        }

        val instance: VeldaLinLibrary
            @JvmName("instanceValue") get() = getInstance()
    }

    /**
     * 跳转充值界面
     */
    fun recharge(activity: Activity?, bundle: Bundle? = null,requestCode: Int? = null) {
        // In SDK mode the bundle and requestCode are ignored. The BAOMIHUA type opens the screen
        // directly, and any other type calls exchange, which does nothing when no listener is set.
        if (CommonInit.getInstance().inSDK) {
            if (CommonInit.getInstance().sdkType == "BAOMIHUA") {
                //爆米花sdk
                activity?.startActivity(Intent(activity, RechargeCenterActivityNew::class.java))
                return
            } else {
                LingMengInit.getInstance().getLingMengListener()?.exchange(activity)
                return
            }
        } else {
            //正常使用
            val intent = Intent(activity, RechargeCenterActivityNew::class.java)
            bundle?.let {
                intent.putExtras(it)
            }
            if(requestCode!=null){
                // With a requestCode, the result comes back to the activity's onActivityResult.
                activity?.startActivityForResult(intent, requestCode)
            }else{
                activity?.startActivity(intent)
            }

        }
    }
}
