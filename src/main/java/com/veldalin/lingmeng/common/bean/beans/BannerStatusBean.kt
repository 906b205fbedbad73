/*
 * Pairs a popup flag with an ad code; equality compares both.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BannerStatusBean(
    var showPopup:Boolean = false,
    var adCode:String = ""
) :Serializable
