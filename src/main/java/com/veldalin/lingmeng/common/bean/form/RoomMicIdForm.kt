package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

// 通用传 id
class RoomMicIdForm(
        var micId:Long
):Serializable{
}
