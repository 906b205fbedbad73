/*
 * Serializable start-page result holding a banner list and a version string.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 启动页面信息
 */
class StartAdsResult : Serializable{

    var startAds: List<RoomBanner> = arrayListOf()

    var latestStartAdsVersion: String = ""

}
