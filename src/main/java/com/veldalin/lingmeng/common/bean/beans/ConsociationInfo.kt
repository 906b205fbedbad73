package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 申请连麦信息
 *
 * @property applyStatus Boolean 申请状态
 */
data class ConsociationInfo(
    var applyStatus:Boolean = false,
    var toast:String = ""
):Serializable
