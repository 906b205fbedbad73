package com.veldalin.lingmeng.common.bean.form

/**
 * 查询优惠券，tplId 为空时查全部
 */
class CouponForm(var tplId: Int? = null) : SessionForm()
