package com.veldalin.lingmeng.common.bean.form

/**
 * 接收pk邀请
 */
class AcceptPkForm(var giftId:Int?=null,var pkId:Int):SessionForm()
