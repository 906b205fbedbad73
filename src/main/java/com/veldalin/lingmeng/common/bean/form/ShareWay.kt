package com.veldalin.lingmeng.common.bean.form

/**
 * Renaming a constant changes its name() text; reordering changes ordinal values.
 */
enum class ShareWay {
    WXFriends,//微信好友WXFriends
    WXTimeline,//微信朋友圈WXTimeline
    QQFriends,//qq好友QQFriends
    QQZone,//qq朋友圈QQZone
    WXMini//微信小程序WXMini
}
