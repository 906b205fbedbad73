/*
 * Wraps one nullable ThemeShowInfoVO, which stays null until it is set.
 */
package com.veldalin.lingmeng.common.bean.beans

data class ThemeShowInfo(var themeShowInfo: ThemeShowInfoVO? = null)
