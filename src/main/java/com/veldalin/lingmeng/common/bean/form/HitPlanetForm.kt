/*
 * Serializable set of three required fields, planetType, programId and times, none of which has a
 * default.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class HitPlanetForm(
        /**
         * 类型:N普通,VIP尊贵
         */
        var planetType: String,
        /**
         * 主播ID
         */
        var programId: Int,
        /**
         * 次数（1，3，5）三个次数
         */
        var times: Int
) : Serializable
