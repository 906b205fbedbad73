package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 连麦操作返回实体
 */
data class MicOperateBean(
    var seconds: Int = 0,           //剩余秒数
    var action: String = "",        //操作命令
    var micId: Long = 0,            //连麦id
    var userId: Int = 0,            //用户ID
    var userIds: ArrayList<Int> = arrayListOf(),   //需要显示加号的用户id
    var detailList: ArrayList<MicAnchor> = arrayListOf()
) : Serializable
