/*
 * Plain holder of a show flag, a ttl duration and royalHtml text, defaulting to false, zero and
 * empty.
 */
package com.veldalin.lingmeng.common.bean.beans

class RoyalRechargeActVO {
    /**
     * 是否展示
     */
    var showAct: Boolean = false
    /**
     * 时长
     */
    var ttl: Long = 0
    var royalHtml: String = ""


}
