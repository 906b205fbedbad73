/*
 * Serializable data class for one search entry: picture, program name and id, and a living flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SearchItemInfo(var pic: String = "", var programName: String = "", var living: Boolean = false, var programId: Int = 0) : Serializable
