package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 猜赢
 */
class PkGuessForm(
        /**
         * 猜哪方
         */
        var guessType: String,
        /**
         * 竞猜花费算力数量
         */
        var mecoins: Long,
        var programId: Int
) : Serializable
