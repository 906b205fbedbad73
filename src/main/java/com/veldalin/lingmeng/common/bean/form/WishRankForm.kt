package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 许愿榜请求参数对象
 */
data class WishRankForm(
	var rankType: String = "" /*榜单类型*/,
	var offset: Int = 0 /*请求数据的偏离量（从第几个开始查询）*/,
	var chatRoomId: Long = 0

) : Serializable
