/*
 * Serializable car card; as a data class, equality compares name, picture and count together.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class CarCard(
    var cardName: String = "",
    var cardPic: String = "",
    var count: Int = 0
) : Serializable
