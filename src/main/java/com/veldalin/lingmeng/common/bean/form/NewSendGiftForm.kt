package com.veldalin.lingmeng.common.bean.form

/**
 * 赠送礼物
 */
class NewSendGiftForm(
        programId: Int,
        count: Int = -1,
        giftId: Int = -1,
        /**
         * 是否走神马道具
         */
        var canUpRunway: String = "",
        /**
         * 是否走子神马道具
         */
        var runwayContent: String = "",

        /**
         * 是否走敗神馬道具
         */
        var canDefeatRunway: String = "",

        /**
         * 首次充值标识
         * and  首次充值7折 JOIN_HOT_10_HALF_OFF
         */
        var discountFirst: String? = null,

        /**
         * 接受送礼物人的 直播间id
         */
        var acceptProgramId: Int? = null,

        /**
         * 礼物来源类型
         */
        var giftSourceType: String? = null

) : ConsumeForm(programId, count, giftId)
