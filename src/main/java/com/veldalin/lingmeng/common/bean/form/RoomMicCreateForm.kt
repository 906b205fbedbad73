package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

// 主持人 进入房间 创建麦位
class RoomMicCreateForm(
        var joinNum:Int,
        var programIds:String


):Serializable{
}
