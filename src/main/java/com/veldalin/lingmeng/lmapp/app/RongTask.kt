/*
 * Startup task whose only work is to call LoginManager.checkRongCloud with false.
 */
package com.veldalin.lingmeng.lmapp.app

import com.veldalin.lingmeng.lmapp.business.support.LoginManager
import org.mirelio.launchstarter.MainTask

class RongTask : MainTask(){

    override fun run() {
        LoginManager.checkRongCloud(false)
    }
}
