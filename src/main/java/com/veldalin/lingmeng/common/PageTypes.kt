/*
 * String keys for the kinds of page a link can open; TACTGAMEYY shares its value with
 * MenuActionType.TACTGAMEYY and is not snake_case like the others.
 */
package com.veldalin.lingmeng.common

object PageTypes {

    /**
     * 直播间
     */
    const val LiveRoom = "live_room"
    /**
     * H5页面
     */
    const val H5 = "h5"
    /**
     * 动态
     */
    const val Dynamic = "dynamic"
    /**
     * 图集
     */
    const val DynamicPhoto = "dynamic_photo"
    /**
     * 视频
     */
    const val DynamicVideo = "dynamic_video"
    /**
     * 小视频
     */
    const val AnchorVideo = "anchor_video"
    /**
     * 游乐园
     */
    const val TACTGAMEYY= "TActGameYY"



}
