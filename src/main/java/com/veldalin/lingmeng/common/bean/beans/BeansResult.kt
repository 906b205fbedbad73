package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * @property beans Long 剩余的啵啵豆
 * @property danMuCard Int 拥有的弹幕卡数
 */
data class BeansResult(
        var beans: Long = 0,
        var danMuCard: Int=0,
        var lightGunCardNum: Int = 0//枪灯数量
) : Serializable
