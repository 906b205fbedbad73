/*
 * Mutable holder of PK state, with two team scores, program ids, ttl counters, a ratio string and
 * an optional PKUser list.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

/**
 * Plain class rather than a data class, so equals and toString fall back to identity, and every
 * field defaults to empty, zero or null.
 */
class RoomPkFirstKillDTO(var status: String = ""
						 , var ttl: Long = 0
						 , var totalTtl: Long = 0
						 , var score: Long = 0
						 , var ratio: String = ""
						 , var programId: Int = 0
						 , var last1: Long = 0L//左边队伍积分
						 , var last2: Long = 0L//右边队伍积分
						 , var curProgramId: Int = 0
						 , var detailList: ArrayList<PKUser>? = null//pk结束时 会有数据 贡献值排名
)
