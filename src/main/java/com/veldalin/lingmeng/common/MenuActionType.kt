/*
 * String action keys for live-room menu entries, matched by exact text. TACTGAMEYY equals
 * PageTypes.TACTGAMEYY, and MOECOINTASK equals ReturnSkipType.MoeCoinTask, so changing one value
 * without the other splits keys that now match. Most constant names differ from their values in
 * casing or spelling, so search by value when tracing a key.
 */
package com.veldalin.lingmeng.common

object MenuActionType {
    /** 更多 */
    const val CHATMODE           = "ChatMode"
    /** 更多2.0 */
    const val CHATMODE_NEW       = "ChatModeNew"
    /** 游乐园 */
    const val TACTGAMEYY         = "TActGameYY"
    /**分享 */
    const val SHARE     = "Share"
    /**举报 */
    const val REPORT     = "Report"
    /**小马达加速器--提升贡献榜排名 */
    const val MOECOINTASK     = "MoeCoinTask"
    /** 商城*/
    const val MOECOINMARKET     = "MoeCoinMarket"

    /**抽幸运好礼--幸运☆转盘*/
    const val LUCKYROTATE  = "LuckyRotate"

    /**网狐游戏*/
    const val TACTGAME_H5  = "TActGameH5"
    /** 清屏*/
    const val CLEAR_SCREEN  = "ClearScreen"

    /** 福袋*/
    const val LUCKY_BAG = "LuckyBag"
    /** 通关赢Kiss */
    const val PASSLEVEL = "PassLevel"
    /**阵营保卫战*/
    const val KINGWAR = "KingWar"

    /**工厂之战*/
    const val FACTORYCAR  = "FactoryCar"
    /**走秀宝藏金额--走秀大赢家*/
    const val AnchorMoney  = "AnchorMoney"
    /** 签到--签到吧﹂*/
    const val SIGNIN  = "SignIn"
    /**任务中心--猫币任务中心*/
    const val TASK_CENTER  = "TaskCenter"
    /** 阶梯PK*/
    const val STAGEPK  = "StagePk"
    /** 拆星星礼物*/
    const val TURNCARD  = "TurnCard"
}
