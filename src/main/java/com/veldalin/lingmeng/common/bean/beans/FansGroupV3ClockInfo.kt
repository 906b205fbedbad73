package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * "title":"-"", //标题
"subTitle":"-"", //副标题
"firstClockIn":"-"", // 标题显示状态 true已经签到过所有显示签到后的标题副标题，false显示签到信息
"giftPic":"-"", // 签到礼物图片
"giftDesc":"-"", // 签到礼物说明
 * */
class FansGroupV3ClockInfo(
        var firstClockIn: Boolean = false,
        var giftDesc: String = "",
        var giftPic: String = "",
        var subTitle: String = "",
        var title: String = ""
) : Serializable
