/*
 * Writes the banner list given to the constructor through FileUtils.writeObject under
 * BusiConstant.ADFILENAME, the same name MainViewModelWrite2FileDelete deletes, passing the
 * application from CommonInit.instance.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.FileUtils

import io.reactivex.functions.Action

internal class MainViewModelWrite2FileSave(private val banners: MutableList<RoomBanner>) : Action {
    override fun run() {
        FileUtils.writeObject(CommonInit.instance.getApp(), banners, BusiConstant.ADFILENAME)
    }
}
