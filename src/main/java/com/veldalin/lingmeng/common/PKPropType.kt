package com.veldalin.lingmeng.common

/**
 * @description:道具
 */
object PKPropType {

    /**大血包批发商*/
    const val Blood = "Blood"

    /**小血包批发商*/
    const val SmallBlood = "SmallBlood"

    /**烟雾弹*/
    const val Smoke = "Smoke"

    /**空投补给箱*/
    const val AirDrop = "AirDrop"
}
