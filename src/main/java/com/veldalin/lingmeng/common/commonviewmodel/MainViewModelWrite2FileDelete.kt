/*
 * Deletes the object stored under BusiConstant.ADFILENAME through FileUtils.deleteObject, passing
 * the application obtained from CommonInit.instance.getApp().
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.FileUtils

import io.reactivex.functions.Action

internal object MainViewModelWrite2FileDelete : Action {
    override fun run() {
        FileUtils.deleteObject(CommonInit.instance.getApp(), BusiConstant.ADFILENAME)
    }
}
