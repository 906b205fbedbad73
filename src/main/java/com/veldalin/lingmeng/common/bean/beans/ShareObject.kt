package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 分享内容：标题、描述、链接、图片，以及统计用的来源信息。
 * fromPage is the page the share starts from (dynamic, dynamic_video, h5, live_room, ...);
 * isFromPage reads it.
 */
open class ShareObject : Serializable {
    var shareId: String? = null
    var shareUrl: String? = null
    var shareTitle: String? = null
    var shareContent: String? = null
    var sharePic: String? = null
    var shareKey: String? = null
    var shareKeyId: String? = null
    var shareKeyType: String? = null
    var shareWay: String = ""//分享方式 ShareWay
    var extJsonCfg: String? = null//分享方式配置 ShareConfig 的 json
    var inviteAdUrl: String = ""
    var fromPage: String = ""
    val isFromPage: String
        get() = fromPage
    //统计
    var source: String? = null
    var programId: String? = null
    var platForm: String? = null
}
