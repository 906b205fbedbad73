/*
 * isNeedLog is compared as the string T, not a Boolean; value and videoId may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 推送的跳转：key 为目标类型（直播间、链接、视频……），value 为目标
 */
class PushKeyValue {
    var noticeId: String = ""
    var isNeedLog: String = ""//T 需要上报点击
    var key: String = ""
    var value: String? = null
    var videoId: String? = null
}
