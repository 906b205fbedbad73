package com.veldalin.lingmeng.common.bean.beans.message

/**
 *
 * @Description:     活动消息
 */

data class ActMessageBean(
    var actPic : String = "",//活动图片
    var content : String = "",//消息内容
    var detail : String = "",//消息详情
    var endDate:Long = 0,//结束时间
    var planTime:Long = 0,//发布时间
    var startDate:Long = 0,//开始时间
    var touchType:String = "",//跳转类型
    var touchValue:String = "",//跳转内容
    var effect:Boolean = true //活动是否在进行中
)
