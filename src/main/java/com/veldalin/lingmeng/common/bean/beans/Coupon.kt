package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/** 优惠券
 * @property hasCoupon String 是否拥有优惠券
 * @property hasCouponIcon String 是否拥有优惠券icon  空:无优惠券  1: 显示优惠券icon
 */
data class Coupon(
        var hasCoupon :String = "",
        var hasCouponIcon :String = ""
):Serializable
