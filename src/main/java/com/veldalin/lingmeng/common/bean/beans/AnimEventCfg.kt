/*
 * Animation event configuration whose fields start from fixed defaults; userId is the only
 * read-only property, and every other field can be reassigned after construction.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.AnimationTypes

class AnimEventCfg(val userId: Int = 0, nickname: String = "") {
    var levelValue = 0
    var platform = "WEB"
    var msgType = "ANIMATION"
    var display = "PUBLIC_CHAT"
    var animName = "守护天使入场动画"
    var animType = AnimationTypes.NONE
    var type = "busi.msg"
    var animId = "1"
    var extraObject: Map<String, Any> = mutableMapOf()
    var resources = listOf<AnimEventItem>()
}
