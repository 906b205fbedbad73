/*
 * Holds the server's private-chat settings for one chat partner; the defaults allow chatting and
 * following, with no input-length limit.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 私聊对象的聊天设置
 */
class ChatInfoDetail {
    var canPrivateChat: Boolean = true//能否私聊
    var toast: String = ""//不能私聊时的提示
    var wordCount: Int = -1//可输入字数，-1 不限
    var canFollow: Boolean = true//能否关注，已关注时为 false
    var living: Boolean = false
    var programId: Int = 0
    var lastShowTime: String = ""
    var quickMessage: List<String>? = null//快捷语
    var showMessageCard: Boolean = false
    var haveMessageCard: Boolean = false
}
