/*
 * Startup task whose only work is to pass the task context to OssUpLoadManager.initOss.
 */
package com.veldalin.lingmeng.lmapp.app

import com.veldalin.lingmeng.squares.basic.aliyunoss.OssUpLoadManager
import org.mirelio.launchstarter.Task

class OssTask : Task() {
    override fun run() {
        OssUpLoadManager.initOss(mContext)
    }
}
