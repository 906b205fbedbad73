package com.veldalin.lingmeng.common.bean.beans

/**
 * 大转盘信息
 */
data class RechargeWheelVO(
        //是否可以转
        var canRotate: Boolean = false,
        //地址
        var url: String = "",
        //图片地址
        var actPic: String = ""
)
