/*
 * Serializable data class describing one live program to play: its ids, name, cover images,
 * PC-live flag, stream PlayInfo, follow state and entry source. Every parameter has a default, so
 * Kotlin also emits a no-argument constructor.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * isPcLive carries fastjson's JSONField with the name isPcLive and defaults to true; isFollow and
 * playInfo stay null until set.
 */
data class PlayInfoBean(
        /**
         * 直播id
         */
        var programId:Int = 0,
        /**
         * 当前直播关联的专题场次
         */
        var themeSessionId:Int = 0,
        /**
         * 专题id
         */
        var themeShowingProgramId:Int = 0,
        /**
         * 直播名称
         */
        var programName:String = "",
        /**
         * 直播封面
         */
        var headPic:String = "",
        /**
         * 判断是否是PC直播（true即：是PC直播）
         */
        @JSONField(name = "isPcLive")
        var isPcLive:Boolean = true,
        /**
         * 预热画面封面
         */
        var prePic:String = "",
        /**
         * 播放的流信息
         */
        var playInfo:PlayInfo?=null,
        /**
         * 当前用户是否已关注 该直播
         */
        var isFollow:Boolean? = null,
        /***
         * 进入直播间的来源
         */
        var source :String =""

) : Serializable
