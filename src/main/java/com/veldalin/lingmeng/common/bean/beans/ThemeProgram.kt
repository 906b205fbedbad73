/*
 * Anchor program entry read by fastjson; JSONField keeps the isFollowed and isLiving keys, which
 * getter naming would otherwise turn into followed and living.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

data class ThemeProgram(
    var anchorId: Int = 0,
    var headPic: String = "",
    @JSONField(name = "isFollowed")
    var isFollowed: Boolean = false,
    // 是否正在直播
    @JSONField(name = "isLiving")
    var isLiving: Boolean = false,
    var nickname: String = "",
    var programId: Int = 0,
    var showTime: String = "",
    var showTimeTtl: Long = 0,
    var showType: String = ""
)
