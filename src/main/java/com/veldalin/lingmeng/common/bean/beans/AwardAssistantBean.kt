/*
 * Bundles award entries, a current weapon type string and a weapon list; nothing here ties
 * currWeaponType to weaponList.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class AwardAssistantBean(
        var awardList:MutableList<SingleAwardAssistant> = mutableListOf(),
        var currWeaponType:String = "",
        var weaponList : MutableList<Weapon> = mutableListOf()
): Serializable
