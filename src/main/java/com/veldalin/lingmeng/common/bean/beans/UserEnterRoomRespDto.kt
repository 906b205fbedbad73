package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * Collections default to empty lists so callers can iterate without null checks. Nullable fields
 * stay null when the response omits them.
 */
class UserEnterRoomRespDto : Serializable {
    var newUserPacksTimer: Int? = null
    var user: UserInfo? = null
    var anchor: AnchorBasicInfo? = null
    var honorCount: Int? = null
    var royalCount: Int = 0
    var totalContribute: Long = 0
    var guardCount: Int? = null
    var guardSurplusDay: Int? = null
    var onlineUserNum: Int = 0
    /**
     * The explicit name keeps the JSON key "isFollowed". Kotlin exposes this Boolean as
     * isFollowed()/setFollowed(), which fastjson could otherwise map to "followed".
     */
    @JSONField(name = "isFollowed")
    var isFollowed: Boolean = false
    var action: String? = null
    var ads: ArrayList<RoomBanner> = arrayListOf()
    /**
     * 在线用户基础信息
     */
    var onlineUsers: ArrayList<UserInfoForLmRoom> = arrayListOf()
    var share: ShareObject = ShareObject()
    var redPackets: ArrayList<YearRedPackageResult> = arrayListOf()
    var treasureBoxes: ArrayList<PlayerBoxBean> = arrayListOf()
    var wishingShowType = ""
    var gameList: List<SingleGame> = arrayListOf()
    var upperCarouselInfo: ArrayList<UserEnterRoomTitle> = arrayListOf()

    /**
     * 未领取的天降
     */
    var onlineTreasure: OnlineTreasureInfo? = null
    /**
     * 当前正在释放的红包
     */
    var redBoxInfo: RedBoxInfo? = null
    var prettyId: Long? = null
    /**
     * 气泡
     */
    var bottomPuppo: BottomPuppo? = null
    /**
     * 跑道
     */
    var runway: RunWayMessage? = null
    /**
     * tea图
     */
    var teaMap: TeaMap? = null

    /**
     * Unlike ads, this stays null when absent, so null and an empty list mean different things.
     */
    var poppuAds: ArrayList<RoomBanner>? = null
    /** 弹幕 禁言时间 */
    var speakTtl: Long = 0L
    /** 神秘人禁言ttl**/
    var mysteryTtl: Long = 0L
    var pking: Boolean = false
    var fansSignPic: String = ""
    var fansClockIn: Boolean = false
    var groupMember: Boolean = false

    /**
     * PK相关
     */
    var roomMicInfo:  MicInfo? = null

    var salvationInfo:  PkMicSalvationStartInfo? = null
    var drawInfo: DrawInfo? = null

    var giftAtlasInfo: GiftBookEnterAtlasInfo? = null

    var roomRankIcon: String = ""
    /**
     * Defaults to "F" when the response omits it.
     */
    var roomRankLocation: String = "F"

    var showReceive = false
    var showGame:Boolean? = null
    var showTasks: Boolean = false

    var turnCardOpen: Boolean = false
}
