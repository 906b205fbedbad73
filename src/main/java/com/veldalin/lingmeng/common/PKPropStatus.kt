package com.veldalin.lingmeng.common

/**
 * @description:PK道具状态
 */
object PKPropStatus {

    /**未使用*/
    const val UnUse = "UnUse"

    /**已使用*/
    const val Used = "Used"

    /**使用失败*/
    const val Fail = "Fail"

    /**竞争中*/
    const val Competing = "Competing"

    /**生效中*/
    const val Effect = "Effect"

}
