/*
 * Holds one shared LingMengViewModel, built from CommonInit's application on first access to this
 * object.
 */
package com.veldalin.lingmeng.common.utils

import com.veldalin.lingmeng.common.commonviewmodel.LingMengViewModel
import com.veldalin.lingmeng.common.init.CommonInit

object LingMengViewManager {
    /**
     * 状态给下面使用
     */
    var mLingMengViewModel = LingMengViewModel(CommonInit.getInstance().getApp())

}
