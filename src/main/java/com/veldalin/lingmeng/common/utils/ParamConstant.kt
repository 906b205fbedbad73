/*
 * Holds the string keys used to pass extras and parameters between activities. They are grouped by
 * feature: comments, reporting, chat, live room state, gifts, video and beauty filters. Each value
 * is only a key name, so the sender and the receiver must use the same constant. Changing a value
 * breaks any reader still using the old key.
 */
package com.veldalin.lingmeng.common.utils

/**
 * 活动之间传递数据使用的常量
 *
 */

object ParamConstant {

    /**
     * 评论
     */
    const val TYPE = "TYPE"
    const val COMMENT = "COMMENT"
    const val FROM = "FROM"
    const val POST_ID = "POST_ID"
    const val ACTION = "ACTION"
    const val PASSWORD_PROTECT = "PASSWORD_PROTECT"
    const val CHECK_PSD = "CHECK_PSD"


    /**
     * 举报
     */
    const val REPORTTYPE = "reportType"

    //普通解密
    const val ENCRYPTION = "ENCRYPTION"

    const val CHATROOMID = "ChatRoomId"
    const val PROGRAMID = "ProgramId"
    const val TARGETUSERID = "TargetUserId"
    const val LAST_LOGIN_TYPE = "LastLoginType"

    /* 聊天*/
    const val USER_ID = "USER_ID"

    const val CHAT_MODE = "CHAT_MODE"
    const val CHAT_MODE_SHOW = "CHAT_MODE_SHOW"

    const val HANG_UP = "HANG_UP"        //直播间切换后台
    const val JUVENILES_PROTECT_CHECK = "JUVENILES_PROTECT_CHECK" //未成年守护
    const val ANCHOR_STATUS = "ANCHOR_STATUS"        //主播开播状态
    const val LOAD_AD = "LOAD_AD"        //广告加载

    //礼物
    const val CONFIRM_CONSUME = "CONFIRM_CONSUME"        //礼物确认

    const val KEYBOARD_HEIGHT = "KEYBOARD_HEIGHT"        //键盘高度值

    // 视频
    const val VID = "VID"

    //星球红点
    const val PLANET_RED_POINT = "PLANET_RED_POINT"

    /*美颜*/
    const val BEAUTY_STICKER = "BEAUTY_STICKER"
    const val BEAUTY_FILTER = "BEAUTY_FILTER"
    const val BEAUTY_FILTER_VALUE = "BEAUTY_FILTER_VALUE"
    const val BEAUTY_WHOLE = "BEAUTY_WHOLE"
    const val BEAUTY_WHOLE_VALUE = "BEAUTY_WHOLE_VALUE"

    const val AGREEMENT_BEAN = "AGREEMENT_BEAN"
    /**
     * PROGRAMID and PROGRAM_ID are separate keys with different string values, so an extra written
     * under one cannot be read back under the other.
     */
    const val PROGRAM_ID = "PROGRAM_ID"
    const val DEFAULT_WEAPON_STYLE = "DEFAULT_WEAPON_STYLE"
    const val ORIENTATION = "ORIENTATION"
    const val UUID = "UUID"

}
