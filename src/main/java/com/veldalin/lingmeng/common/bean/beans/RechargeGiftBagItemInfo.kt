package com.veldalin.lingmeng.common.bean.beans

/**
 * Status and pay-type codes are raw strings, so checks must match the listed values exactly.
 */
class RechargeGiftBagItemInfo {
    //礼包名称
    var name: String = ""
    //图片URL
    var showPic: String = ""
    //解锁条件
    var unLockCondition: String = ""
    //充值入口类型 MECOIN 金币 ROYAL 皇室 ELEC 电池
    var payTypes: String = ""
    /**
     * 礼包状态
     * UNRCV_LOCKED 未领取 锁定（等级不够或未购买）
     * UNRCV_UNLOCK 未领取 解锁
     * RECEIVED 已领取
     * UNRCV_LIMIT 未领取 次数限制
     */
    var bagStatus: String = ""
    //下一级
    var hasNext: Boolean = false
    //充值信息  点击调起充值窗口携带
    var tplInfo: RechargeRule? = null
}
