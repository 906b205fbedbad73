/*
 * Mutable click data whose fields all start from defaults of zero, empty strings or -1.
 */
package com.veldalin.lingmeng.common.bean.beans.message

/**
 *
 * @Description:    聊天item中的点击事件数据
 */

class ChatItemClickBean {
    var msgId:Int  = 0
    var type:String = ""
    var url:String = ""
    /**
     * Starts at -1 rather than 0, unlike msgId.
     */
    var selectPosition:Int = -1
    var result:String = ""
}
