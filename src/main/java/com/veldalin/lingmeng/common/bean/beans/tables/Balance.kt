package com.veldalin.lingmeng.common.bean.beans.tables

import androidx.room.Entity

/**
 * The user's bean balance, one row per userId (LingMengDatabase).
 */
@Entity(primaryKeys = ["userId"])
data class Balance(var userId: Int = 0, var balance: Long = 0L)
