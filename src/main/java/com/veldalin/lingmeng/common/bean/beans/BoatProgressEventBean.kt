package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

/**
 * 彩船海上红包的事件bean
 */
class BoatProgressEventBean {
    var queryDetailUrl: String? = null//普通红包打开详情地址
    var finied: Int = 0//普通红包 领取完成数量
    var diff: Long = 0//海上获取红包时间差 毫秒
    var finiedName: String = ""//海上红包获取人
    /**
     * Unlike the other fields, this list may be null, so readers must check it.
     */
    var redPacketData: ArrayList<RedPacketData>? = null
}
