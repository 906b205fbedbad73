/*
 * goodsId starts at -1 and guardList as empty until the answer fills them.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 直播间守护信息和守护榜第一页
 */
class GuardInfo {
    var goodsId: Int = -1//守护商品
    var guardList: List<RoomUserInfo> = listOf()//守护榜第一页
    var hasMore: Boolean = false
}
