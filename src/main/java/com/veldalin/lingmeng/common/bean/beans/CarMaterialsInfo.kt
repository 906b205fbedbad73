package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *  汽车升级卡数量配置
 */
data class CarMaterialsInfo(
    /**
     *  所需卡片数量
     */
    var count: Int = 0,
    /**
     *  卡片Icon
     */
    var pic: String = "") : Serializable
