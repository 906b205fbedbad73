/*
 * Startup task that initializes SharedPreferencesUtils. The cast throws unless the task's context
 * is the Application.
 */
package com.veldalin.lingmeng.common.init

import android.app.Application
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import org.mirelio.launchstarter.Task

class SharedPreferencesTask: Task(){

    override fun run() {
        SharedPreferencesUtils.init(mContext as Application)
    }
}
