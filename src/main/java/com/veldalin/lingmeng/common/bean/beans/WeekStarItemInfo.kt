/*
 * Holds one weekly star ranking entry as a mutable, Java-serializable data class whose fields
 * carry no checks.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every property has a default, so a no-argument instance exists; only anchorId is nullable and
 * starts as null, while objectId starts at 0.
 */
data class WeekStarItemInfo(
        //objectId
        var objectId:Long = 0,
        //直播中
        var  living:Boolean = false,
        //昵称
        var  nickname:String = "",
        //头像
        var headPic:String = "",
        //排行
        var ranking:String = "",
        //分值
        var  score:Long = 0,
        //距上一名差值
        var  diffTop1:Long = 0,
        //需要多少分才能上周星
        var  needBeans:Long = 0,
        //赠送gift
        var  giftPic:String = "",
        //主播id
        var anchorId:Long? = null,
        var  giftName:String = "",
        //是否是上周热门
        var isLastWeek:Boolean = false,
        var isUser:Boolean = false
):Serializable
