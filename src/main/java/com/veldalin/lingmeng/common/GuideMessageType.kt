/*
 * Holds three guide message action keys, each value identical to its constant name.
 */
package com.veldalin.lingmeng.common

object GuideMessageType {

    //主播资料
    const val FollowHer = "FollowHer"

    //进入直播 / 回到直播
    const val GoToSee = "GoToSee"

    //聊聊爱好（去聊天）
    const val TalkHobby = "TalkHobby"

}
