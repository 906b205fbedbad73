package com.veldalin.lingmeng.common.bean.beans

/**
 * 直播间守护信息
 */
class GuardInfo {
    var goodsId: Int = -1//守护商品
}
