/*
 * Pairs an ad code with a popup flag, defaulting to an empty code and no popup.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleBannerCheckResult(
        var adCode: String = "",
        var showPopup: Boolean = false// 是否显示广告弹窗 true：显示 false:不显示
) : Serializable
