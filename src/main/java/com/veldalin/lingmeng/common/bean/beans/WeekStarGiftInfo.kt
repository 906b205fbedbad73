/*
 * Holds one gift entry for a weekly ranking; every constructor field has a default, giving a
 * no-argument constructor, and the class is Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class WeekStarGiftInfo(var giftName: String = "", var superStar: Boolean = false,
                            var headPic: String = "", var giftPic: String = "",
                            var giftId: Long = 0, var ranking: String = "",
                            var score: Long = 0, var selected: Boolean = false,
                            var isLight: Boolean = false) : Serializable
