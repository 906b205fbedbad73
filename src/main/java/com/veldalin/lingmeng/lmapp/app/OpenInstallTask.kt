/*
 * Startup task that starts OpenInstall with the task context and only then asks OpenInstallManager
 * for install data.
 */
package com.veldalin.lingmeng.lmapp.app

import com.fm.openinstall.OpenInstall
import org.mirelio.launchstarter.MainTask

class OpenInstallTask :MainTask(){
    override fun run() {
        OpenInstall.init(mContext)
        OpenInstallManager.getInstallData()
    }
}
