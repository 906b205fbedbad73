package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *
 * 用户身份信息
 */

data class UserCardsResult(
    var discountInfo: DiscountInfo? = null,//优惠信息
    var monthCardExpTime: String="",//月卡有效时间
    var monCardPic: String="",
    var lotter: Boolean=false,//是否有抽奖特权
    var buyMonthCardDesc: String? = null,//续费月卡描述
    var cardList: ArrayList<UserCardsResult>? = null,
    var monthCardValid: Boolean=false,//月卡是否有效
    var bgPic: String="",
    var cardType: String="",
    var upRightValue: Int = 0,
    var color: String = "",
    var light: Int = 0,
    var url: String = "",
    var couponInfo: DiscountInfo? = null,
    var showRedSign: Boolean = false,
    var title: String = "",
    var tag: String = "",
    var type: Int = 3,
    var isLastDiscount: Boolean = false, //是否是最后一次优惠
    var isFirst: Boolean = false

    ) : Serializable
