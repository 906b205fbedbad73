/*
 * Serializable record of a user's royal tier: its status, numeric level, name and picture, a
 * difference value with the next tier's name, and flags for the top tier and for temporary
 * membership. Every field has a default, so an instance can be built with no arguments and filled
 * in afterwards.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * As a data class, its equals, hashCode and copy cover all ten constructor properties, and the
 * class body adds nothing.
 */
data class NewUserRoyalInfo(var royalStatus: String = "",
                            var royalLevel: Int = 0,
                            var royalName: String = "",
                            /**
                             * 皇室等级颜色标注样式，说明：“ <font color=”需要显示的颜色“>”显示的文字内容“</font> ”
                             */
                            var royalLevelHtml: String = "",
                            var royalDiffValue: Int = 0,
                            var nextRoyalName: String = "",
                            var royalPic: String = "",
                            /**
                             * 是否为最高皇室等级
                             */
                            var isTopRoyalLevel: Boolean = false,
                            /**
                             * 是否为临时皇室
                             */
                            var tempRoyal: Boolean = false,
                            /**
                             * 临时皇室剩余天数说明性文字
                             */
                            var tmpRoyalLeftDays: String = "") : Serializable {


}
