package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

/***
 *
 * 成就整个系列
 */
data class AchievementInfo(
    var achievementPic: String = "",
    //提前展示的信息
    var showFirstPic: String = "",
    //个人直播间是否显示成就领取按钮
    var showReceive: Boolean = false,
    /**
     * 分类里使用的属性
     */
    var tasks: ArrayList<AchievementSetBean> = arrayListOf()
)
