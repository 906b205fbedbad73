/*
 * Holds one coupon's type, values, expiry, name and usage state; every property has a default, so
 * it can be built with no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class CouponItemInfo(var couponType: String = "", var typeValue: Int = 0, var useValue: Int = 0, var expDate: String = "",
                          var couponName: String = "", var couponRecordId: Long = 0,var useClients: String = "",var canUse: Boolean = false,var isSelector: Boolean = false,var useCount: Int = 0,var total: Int = 0
) :Serializable
