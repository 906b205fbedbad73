/*
 * Groups a user's badges into used, unused and general lists, plus the equipped badge, limits, and
 * an expand flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BadgeInfo:Serializable {

    var used: ArrayList<BadgeResult> = ArrayList()
    var unUsed: ArrayList<BadgeResult> = ArrayList()
    //是否展开 标示
    var isPull:Boolean = false
    var list: ArrayList<BadgeResult> = ArrayList()
    var equiped: BadgeResult? = null
    var maxNum: Int = 0
    var unEquipSize: Int = 0
    var hasMore: Boolean? = null
}
