/*
 * Holds a join result: rescue info, free flag and price, all null until set.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 *   是否是免费  需要的价格
 * */
class JoinFansResult() {
    //救援信息
    var salvationInfo: PkMicSalvationStartInfo? = null
    var isFree: Boolean? = null
    var price: Long? = null
}
