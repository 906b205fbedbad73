package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 砸蛋门票
 */
data class EggTicket(var count: Int = 0,var eggType:String = "",var pic:String = "") : Serializable
