/*
 * Carries one gift-sending record, with sender, receiver, gift, counts and timing, as mutable
 * constructor properties with defaults. Its key generateId is computed from userId and giftId on
 * every read, so changing either later changes the key too.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 送礼弹幕
 */
class SendGiftEvent(var giftId: Int = -1,
                    var cacheIt: Boolean = false,
                    var count: Int = 0,
                    var seconds: Int = 0,
                    var toUserId: Int = -1,
                    var nickname: String = "",
                    var giftPic: String = "",
                    var userId: Int = -1,
                    var toNickname: String = "",
                    var giftName: String = "",
                    var headPic: String = "",
                    var timeStr: String = "",
                    var luckBeans: Int = 0,
                    var luckAnima: String = "",
                    var beans: Int = -1,
                    var level: Int = -1,
                    var times: Int = 0,
                    var upgrade: Boolean = false,
                    var curTime: Long = 0,
                    var consumerStreamGuide: Boolean = false,
                    var picMarketingResult: GuideBean? = null,
                    var showLimitLevel: Int? = null
){
    /* 是否是自己 */
    var isMyself: Int = 0

    // Always derived from the sender and gift; the stored value is only kept for the setter
    var generateId: String = ""
        get() = "${userId}_${giftId}"

    init {
        generateId = "${userId}_${giftId}"
    }

    /**
     * Formats as key-name:beans-times-curTime, e.g. user 7 sending gift 3 named Rose with beans
     * 10, times 2 and curTime 100 gives 7_3-Rose:10-2-100.
     */
    override fun toString(): String {
        return "$generateId-$giftName:$beans-$times-$curTime"
    }
}
