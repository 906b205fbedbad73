/*
 * All four fields are non-null strings that default to empty, so no ad field reads as null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 充值页的广告：resType 为 BusiConstant.BannerResType；touchType、touchValue 为点击后的跳转
 */
class RechargeAdInfo : Serializable {
    var resType: String = ""
    var resUrl: String = ""
    var touchType: String = ""
    var touchValue: String = ""
}
