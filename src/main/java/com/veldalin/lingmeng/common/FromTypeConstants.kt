package com.veldalin.lingmeng.common

/**
 * Each value joins the entry screen and the target, for example MyWallet plus LuckyRotate.
 */
object FromTypeConstants {
    /**
     * 我的钱包 -》 哇币商城 -》 礼物
     */
    const val FROM_TYPE_STORE = "MoeCoinMarketGift"
    /**
     * 我的钱包 -》 幸运转盘
     */
    const val FROM_TYPE_LUCKY_ROTATE = "MyWalletLuckyRotate"
    /**
     * 特权中心 -》 钻石守护
     */
    const val FROM_TYPE_GUARD = "PrivilegeCenterGuard"
    /**
     * 特权中心 -》 粉丝徽章
     */
    const val FROM_TYPE_FANS = "PrivilegeCenterFans"
}
