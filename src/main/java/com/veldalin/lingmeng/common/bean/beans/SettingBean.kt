package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 聊天室设置数据
 */
open class SettingBean(
    var chatRoomName: String = "", //聊天室名字
    var openStatus: Boolean = false, //房间开放状态
    var password: String = "", //密码
    var modifyNum: Int = 0 //修改次数
):Serializable
