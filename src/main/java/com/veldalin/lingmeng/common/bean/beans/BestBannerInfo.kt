/*
 * Mutable banner record holding product, program and anchor details. Counts and times are Long
 * values that default to zero. Name and picture fields default to empty strings, so an unfilled
 * instance has no nulls.
 */
package com.veldalin.lingmeng.common.bean.beans

class BestBannerInfo {
    /**
     * 商品数量
     */
    var prodCount: Long = 0
    /**
     * 节目ID
     */
    var programId: Int = 0
    /**
     * 套装展示开始时间
     */
    var startTime: Long = 0
    /**
     * 结束时间
     */
    var time: Long = 0L
    /**
     * 啵啵总数
     */
    var totalBeans: Long = 0L
    /**
     * 主播头像
     */
    var anchorPic: String = ""
    /**
     * 昵称
     *
     */
    var nickName: String = ""
    /**
     *商品名称
     */
    var prodName: String = ""
    var anchorName: String = ""
    var headPic: String = ""
    var prodPic: String = ""


}
