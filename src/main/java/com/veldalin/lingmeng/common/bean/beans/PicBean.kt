package com.veldalin.lingmeng.common.bean.beans

/**
 * 图片
 * @param B 是大图片
 * @param S 缩略图
 * @param O 原图
 */
data class PicBean(var B: String? = null, var S: String? = null, var O: String? = null, var selected: Boolean = false)
