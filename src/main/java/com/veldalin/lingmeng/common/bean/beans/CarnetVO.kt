package com.veldalin.lingmeng.common.bean.beans

//像框信息
data class CarnetVO(
    var haveCarnet: Boolean = false,//是否有像框
    var canUserCarnet: Boolean = false,//是否可用像框
    var carnetPic: String = "",//图片url
    var carnetId: Int = 0//id
)
