/*
 * Holds the server's reply when a user enters a live room: anchor, session, theme-room and
 * playback fields that fastjson fills from JSON and that Serializable lets travel between
 * components.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import java.io.Serializable

class UserEnterRoomRespBase : Serializable {
    var anchorId: Int = 0
    var anchorLevel: Int = 0
    /**
     * Kotlin gives this property a getter named isPcLive, which bean naming would read as
     * "pcLive"; naming the field keeps the JSON key "isPcLive" bound to it.
     */
    @field:JSONField(name = "isPcLive")
    var isPcLive: Boolean = false
    var micing: Boolean = false
    var playInfo: PlayInfo? = null
    var prettyId: Long? = null//Session是1v1时，被邀请连麦的主播的userId,用户滑动结束后，判断主播的prettyId
    var programId: Int = 0//Session的Id
    var roomMicInfo: MicInfo? = null
    var themeRoom: Boolean = false//是否是主题房
    var themeSessionId: Int = 0//主题房所属的Session Id
    var userId: Long = 0L//房间属主的userId
    var visitorSession: NewSession? = null //1v1被邀Session
    var prePic: String = ""//封面图
    var headPic: String = ""//头像
    var living: String = ""//是否在播
    var programName: String = ""//标题
    var themeRoomNextShowText: String = ""//主题房下场时间
    var playUrl: String = ""//播放路径
    var lastShowTimeDiffText: String = ""//上场时间差

    var screenType: String = ""
    var typeCode: String = ""

    var majHdReview: String = ""
    var contentTypeName : String = ""
}
