/*
 * Startup task that initializes SVGAHelper with the task's context.
 */
package com.veldalin.lingmeng.common.init

import com.veldalin.lingmeng.common.utils.svga.SVGAHelper
import org.mirelio.launchstarter.Task

class SVGATask : Task() {

    override fun run() {
        SVGAHelper.init(mContext)
    }
}
