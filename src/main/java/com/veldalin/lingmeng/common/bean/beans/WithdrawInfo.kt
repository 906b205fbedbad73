/*
 * Bundles cash amounts, daily clock-in state and phone-bill exchange settings into one
 * Serializable value, with a nested WithDrawBean for the withdrawal part.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every field has a default, so the class can be built with no arguments; canWithdraw here is a
 * Boolean while WithDrawBean keeps its own as a String, and withdrawInfo defaults to null.
 */
data class WithdrawInfo(
        var cash: String = "",
        var showWithdraw: Boolean = false,
        var canWithdraw: Boolean = false,
        var withdrawUrl: String = "",
        /**
         * 今日是否已签到
         */
        var clockResultType: String = "",
        /**
         * 可兑换余额（明日到账钱数）
         */
        var tomorrowMoney: String = "",
        /**
         * 今日可兑换余额（今日到账钱数）
         */
        var todayMoney: String = "",
        var autoPop: Boolean = false,
        /**
         * 文案显示
         */
        var clockInfo: String = "",

        var clockList: ArrayList<SingleCashClock> = arrayListOf(),
        var withdrawInfo: WithDrawBean? = null,
        var canExchangePhoneBill: Boolean = false,//是否可以话费兑换
        var showPhoneBill: Boolean = false,//是否显示话费兑换
        var phoneBillUrl: String = "",//话费兑换跳转地址
        var sourceToHome: Boolean = false//跳转到话费兑换时，是否不销毁页面，直接跳转到原界面，
) : Serializable
