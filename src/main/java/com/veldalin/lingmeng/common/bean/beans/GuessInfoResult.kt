/*
 * pkInfo defaults to an empty mutable list, so it is never null, and guessResult to an empty
 * string.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * PK 竞猜信息：各场 PK 的竞猜、余额、封盘倒计时
 */
class GuessInfoResult {
    var pkInfo: ArrayList<DoublePkGuessInfo> = arrayListOf()
    var pkFinished: Boolean = false
    var moeCoins: Long = 0L//萌币余额
    var nickname: String = ""
    var guessResult: String = ""
    var sealedTtl: Int = 0//封盘倒计时，秒
}
