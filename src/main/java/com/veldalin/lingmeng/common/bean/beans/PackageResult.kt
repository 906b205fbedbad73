/*
 * Serializable mutable record of one item's program, anchor, goods and equip state, with every
 * string defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PackageResult : Serializable {

    var programId: Int = 0
    var programName: String = ""//所在竞演名称
    var isLiving: Boolean = false
    var anchorPic: String = ""//主播头像图片
    var nickName: String = ""//昵称
    var anchorLevel: Int = 0//主播等级
    var goodId: Int = 0//商品Id
    var goodName: String = ""//商品名称
    var goodPic: String = ""//商品图片
    var isEquiped: Boolean = false//是否已装备
    /**
     * Stored as plain text and not parsed here.
     */
    var expTime: String = "" //到期时间，如 2019.07.08

}
