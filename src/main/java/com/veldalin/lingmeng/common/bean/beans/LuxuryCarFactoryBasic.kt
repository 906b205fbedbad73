package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 豪车工厂
 */
data class LuxuryCarFactoryBasic(
        /*豪车豆余额*/
        var beans: Long = 0,
        /*豪车工厂列表*/
        var items: ArrayList<SingleCarBean>? = null,
        /*我的爱车背景图*/
        var myCarBgPic: String = "",
        /**
         * 我的爱车等级
         * 1-5对应BMW M3、宾利EXP10、奔驰SLR、保时捷918 Spyder、McLaren F1
         */
        var myCarLevel: Int = 0,
        /*车升级文案*/
        var myCarLevelUpText: String = "",
        /*底部滚动文案*/
        var smallTips: ArrayList<String>? = null,
        /*是否顶级豪车（是=用户有超豪情况=true 否=用户无超豪=false）*/
        var isTopLevel: Boolean = false,
        /*用户换车记录（顶级豪车才有）*/
        var exchangeRecord: ArrayList<String>? = null,
        /*百态接口获取动画地址*/
        var bigManUrl: String = "",
        /*手放下来的静态图*/
        var tipUrl: String = "",
        var showAuto:Boolean = false
) : Serializable
