package com.veldalin.lingmeng.common.bean.beans

/**
 * 类似动态,订阅信息，的基本字段
 *@param msgType 消息类型
 *@param msgId 消息ID
 * @param targetType 消息目标
 */
open class BaseData {
    var msgType = ""
    var msgId = ""
    //目标为直播时的房间ID
    var roomIds: ArrayList<String>? = null
    //房间类型，roomBroadcast时用到，目前是wit:直播间，pka：debug房间（主播调试用），paka：pk房间，tna：就是固定住了话题呐。vs:视频语音聊天房间
    var roomTypes: List<String> = arrayListOf()
    var targetType: String? = null
    //目标用户id
    var userIds: ArrayList<Int>? = null

    /**
     * Untyped and nullable payload; each reader must cast it and handle null.
     */
    var data: Any? = null
}
