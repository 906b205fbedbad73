/*
 * A flash-sale entry: gift picture, link and seconds until it starts.
 */
package com.veldalin.lingmeng.common.bean.beans

data class YearSeckillResult(
        var giftPic: String = "",
        // 可点击 跳转的链接
        var secKillUrl: String = "",
        // 开始秒杀倒计时的 秒数
        var seconds: Long = 0
)
