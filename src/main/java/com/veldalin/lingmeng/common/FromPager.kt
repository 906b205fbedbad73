/*
 * Holds string tags naming the page a user came from. They are plain vals rather than const, so
 * they are not compile-time constants.
 */
package com.veldalin.lingmeng.common

object FromPager {
    /**
     * 首页推荐
     */
    val NOMAL: String = "nomal"
    /**
     * 广场相关
     */
    val FROM_SQUARE: String = "from_square"
    /**
     * 靓号页面
     */
    val GOODNUMBER_PAGE: String = "goodNumberPage"
    /**
     * 主播视频
     */
    val ANCHOR_VIDEO: String = "anchorVideoPage"
    /**
     * 主播动态页面
     */
    val ANCHOR_DYNAMIC: String = "anchorDynamicPage"
}
