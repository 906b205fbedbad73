package com.veldalin.lingmeng.common.bean.form

/**
 *
 * 背包列表form
 */
class PackageForm : SessionForm() {
    /**
     * Starts empty until one of the listed package types is assigned.
     */
    var type: String = ""//背包类型 MASTER 用户头衔 GIFT 礼物 TITLE 房间头衔 PLATE 泡泡框
}
