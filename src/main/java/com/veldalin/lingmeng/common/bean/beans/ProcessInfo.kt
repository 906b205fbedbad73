/*
 * With nowCount 3 and needCount 10, seven more remain to be sent.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 夺宝进度：已送出和需要送出的数量
 */
class ProcessInfo : Serializable {
    var nowCount: Int = 0
    var needCount: Int = 0
}
