package com.veldalin.lingmeng.common.bean.beans.anchor

/**
 * 直播中，美颜的滤镜列表
 */
class FilterType(var pic: Int, var filterName: String)
