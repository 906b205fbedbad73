package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * @description:定位自定义弹窗消息
 * @param showLocation 是否显示定位弹窗，默认不显示
 */
data class UpdateLocationBean(var showLocation: Boolean = false) : Serializable
