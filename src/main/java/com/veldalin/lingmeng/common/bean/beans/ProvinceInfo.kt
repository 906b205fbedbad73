package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 省份信息
 * @param province 所在省
 */
data class ProvinceInfo(var province: String = "") : Serializable
