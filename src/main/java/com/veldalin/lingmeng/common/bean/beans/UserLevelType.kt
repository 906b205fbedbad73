/*
 * Describes one level step, with its icon, experience values, top-level flag and labels for the
 * current and next level; only picId may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class UserLevelType : Serializable {
    /**
     * 等级对应的图标
     */
    var picId: String? = null

    //经验
    var exp: Long = 0

    //当前级别升级所需经验
    var sjNeedExp: Long = 0

    //等级
    var level: Int = 0

    //是否是最高等级
    var isTopLevel: Boolean = false

    //等级详情图片地址
    var levelDetailUrl: String = ""

    //当前等级
    var godLevel: String = ""

    //下一等级
    var nextGodLevel: String = ""

    //男英雄/女英雄
    var godPrefix: String = ""

}
