package com.veldalin.lingmeng.common

/**
 * @description:道具宝箱
 */
object PKPropBox {
    /*** 普通宝箱*/
    const val NormalBox = "NormalBox"

    /*** 金宝箱*/
    const val GoldBox = "GoldBox"
}
