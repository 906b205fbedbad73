/*
 * Two String keys telling which kind of lotto award is given.
 */
package com.veldalin.lingmeng.common

object LottoAwardType {
    /**
     * 月饼
     */
    const val Bean = "Bean"

    /**
     * 礼物
     */
    const val Gift = "Gift"

}
