/*
 * Serializable data holder for a car's composition state: its name, picture, day count, optional
 * material list and success flags.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every field has a default, so an empty instance is possible; chips stays null until assigned.
 */
data class CarCompoundInfo(var canCompose: Boolean = false,
                           var carName: String = "",
                           var carPic: String = "",
                           var day: Int = 0,
                           var chips: ArrayList<CarMaterialsInfo>? = null,
                           var isSuccess:Boolean = false) : Serializable {
}
