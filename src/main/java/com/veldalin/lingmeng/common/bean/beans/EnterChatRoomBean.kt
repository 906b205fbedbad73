/*
 * Serializable room-entry data built on SettingBean; all fields have defaults, so user stays null
 * unless supplied.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class EnterChatRoomBean(
        var monthRank:String = "",//排名,0:无排名
        var sceneNum:Int = 0,//默认场景，如果没有安装 礼物，背景，个人信息 表示默认选中的哪一个
        var onlineUserNum:Int = 0,//当前用户的人数
        var closeMillSeconds:Long = 0,//关闭的时间
        var user:UserInfo? = null

):SettingBean(),Serializable
