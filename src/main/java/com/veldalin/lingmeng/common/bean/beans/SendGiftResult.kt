package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm

/**
 * 送礼返回的结果
 */
data class SendGiftResult(
        /**
         * 送礼后剩余的灵梦币
         */
        override var beans: Long = 0,
        var bagCntMap: HashMap<String, Int>? = null,
        var bagCount: Int = 0,
        var form: NewSendGiftForm? = null,
        var level: Int = 0,
        var ttl: Int = 0,
        var processInfo: ProcessInfo? = null,
        var giftChange: GiftChange? = null,
        var needFlushGift: Boolean = false,
        var popMsg: String = "",
        var alertMsg: String = "",
        var propsType: String = "",
        var propsTtl: Long = 0,
        var propsValue: String = "",
        var feedbackList: ArrayList<BoxGainGift>? = null,
        var bagChange: Boolean = false,
        var discountBean: Int? = null,
        var discountPic: String? = null,
        var discount: Int? = null,
        var discountCount: Int? = null,
        var awardBean: Long? = null,//竞猜榜奖励灵梦币
        var maxBean: Long? = null,//竞猜榜全平台最高赢得灵梦币
        var scratchCard: Boolean? = null,

        /**
         *赠送后获得的
         */
        var giftList: GiftListInfo? = null,
        var hideTreasureInfo: BuriedTreasureAwardInfo? = null,
        var giftId: Int = 0,
        var prizeExt: GiftPrizeInfo? = null,
        var secretHitEgg: Boolean = false,
        var profitIncr: String = "",
        var crystal: Boolean = false
) : EggHitSumResult()
