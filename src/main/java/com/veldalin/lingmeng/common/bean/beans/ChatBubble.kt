package com.veldalin.lingmeng.common.bean.beans

/**
 * 聊天气泡配置
 */
class ChatBubble{
    //正方形图片
    var pic: String=""
    /**
     * Separate image field from pic; non-null, empty string when unset.
     */
    var iosPic: String=""
    //获取头像距离上边的距离
    var up :String=""
    //获取头像距离左边的距离
    var left:String=""
    //气泡中间的拉伸区域距离下边的距离
    var bottom:String=""
    //气泡中间的拉伸区域上面的距离
    var right:String=""


}
