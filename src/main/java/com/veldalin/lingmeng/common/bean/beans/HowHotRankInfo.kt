/*
 * Header image, hot-list URL and rotating texts; all default to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 怎么上热门
 */
class HowHotRankInfo {
    var headPic: String = ""//顶部背景图
    var royalHotUrl: String = ""//热榜
    var rotationText: MutableList<String> = mutableListOf()

}
