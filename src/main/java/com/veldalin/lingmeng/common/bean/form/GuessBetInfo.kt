package com.veldalin.lingmeng.common.bean.form

/**
 * 竞猜下注预览
 */
class GuessBetInfo {
        /**
         * All values start at zero until they are explicitly assigned.
         */
        var betCoin: Long = 0//下注珠数
        var betWinCoin: Long = 0//下注赢得的的珠数
        var betOdds: Float = 0f//赔率
        var myCoin: Long = 0//用户剩余珠数
}
