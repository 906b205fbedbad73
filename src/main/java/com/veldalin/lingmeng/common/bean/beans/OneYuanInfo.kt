/*
 * Data for a one-yuan offer dialog, extending BaseDialogBean: a status string, prompt texts, popup
 * flags and delay, an optional coupon and lists of packs, winners and gift icons; every field has
 * a default, so it can be built with no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

data class OneYuanInfo(
        var status: String = "",//None：无/Unclaimed：未领取/Granted：已发放/Paid：已付款/Confirmed：已确认
        var giftRemind: String = "",//礼物提醒文本
        var autoPopup: Boolean = false,//是否自动弹窗
        var coupon: Coupon? = null,//观看券
        var packs: List<SinglePack> = ArrayList(),//1元礼包列表
        var users: List<SingleOneYuanUser> = ArrayList(),//中奖用户列表
        var awards: List<GiftIcon> = ArrayList(),//礼物图标列表
        var subhead: String = "",//一元夺宝副标题
        var delaySeconds: Long = 0,//延迟自动打开该界面的时间
        var explain: String = "",//用户为领取的1元未领取文案
        var isAuto: Boolean = false)//是否自动领取
    : BaseDialogBean() {

    /**
     * Values for the status field; status is a plain String, so any other text is accepted and
     * simply matches none of these.
     */
    companion object {
        const val None = "None"//无
        const val Unclaimed = "Unclaimed"//未领取
        const val Granted = "Granted"//已发放
        const val Paid = "Paid"//已付款
        const val Confirmed = "Confirmed"//已确认
    }
}
