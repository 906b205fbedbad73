/*
 * Serializable wrapper carrying one optional TopUserInfo, null by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class PlanetScoreChangeBean(
        var planetScoreInfo: TopUserInfo? = null
) : Serializable
