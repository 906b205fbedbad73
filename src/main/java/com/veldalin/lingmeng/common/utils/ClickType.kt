/*
 * Holds string constants that name click targets. @JvmField exposes each one as a static field, so
 * Java callers read them without a getter.
 */
package com.veldalin.lingmeng.common.utils

/**
 * 点击类型
 */
object ClickType {

    @JvmField
    val CHAT_INPUT_BOX: String = "CHAT_INPUT_BOX"

    @JvmField
    val MIRROR: String ="MIRROR"

    @JvmField
    val  FLASH_LIGHT :String = "FLASH_LIGHT"

    @JvmField
    val  CLOSE :String = "CLOSE"

    @JvmField
    val  SEND_MESSAGE :String = "SEND_MESSAGE"

    @JvmField
    val  GAME :String = "GAME"

    // 声音
    @JvmField
    val SOUND: String = "SOUND"

    /**
     * Unlike the other constants, this value is lowercase, so it does not equal "KNAPSACK".
     */
    @JvmField
    val  KNAPSACK= "knapsack"

    @JvmField
    val  LUXURY_CAR =  "LUXURY_CAR"

    @JvmField
    val SHIELD = "SHIELD"

    @JvmField
    val FANS ="FANS"

    @JvmField
    val GIFT = "GIFT"

    @JvmField
    val PLANTE = "PLANTE"

    @JvmField
    val SWITCH_SCREEN = "SWITCH_SCREEN"

    @JvmField
    val  SWITH_CAMERA = "SWITH_CAMERA"

    @JvmField
    val  ANHOR_MORE_SETTING = "ANHOR_MORE_SETTING"

    /**
     * This and ANHOR_MORE_SETTING are separate constants with different values, and a string equal
     * to one never equals the other.
     */
    @JvmField
    val  ANCHOR_MORE_SETTING = "ANCHOR_MORE_SETTING"

    @JvmField
    val  USER_MORE_SETTING = "USER_MORE_SETTING"

     @JvmField
    val PUBLISH_SETTING= "PUBLISH_SETTING"

    @JvmField
    val PRIVATE_MESSAGE= "PRIVATE_MESSAGE"
}
