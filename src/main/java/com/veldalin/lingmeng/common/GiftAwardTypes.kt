package com.veldalin.lingmeng.common

/**
 * 幸运礼物类型
 */
object GiftAwardTypes {
    /**  盲盒奖励 */
    const val TYPE_BLIND: String = "BlindBox"

}
