/*
 * Holds the shared close flag and a weak reference to the latest one-pixel activity. Each call
 * sets the flag before acting, because the activity reads it on resume.
 */
package com.veldalin.lingmeng.lmcore.keeplive.manager

import android.app.Activity
import com.veldalin.lingmeng.lmcore.keeplive.OnePixelActivity
import java.lang.ref.WeakReference

object ScreenManager{
    /**
     * The reference is weak, so a destroyed activity can be collected; get() then returns null and
     * finishActivity does nothing.
     */
    private  var mActivityWref:WeakReference<Activity>? = null
    var needClose = false
    fun setActivity(pActivity: Activity){
        mActivityWref = WeakReference(pActivity)
    }

    fun startActivity(){
        needClose = false
        OnePixelActivity.actionToEmptyActivity()
    }

    fun finishActivity(){
        needClose = true
        mActivityWref?.get()?.finish()
    }
}
