/*
 * Holds one award's progress counts, extra-prize flag, bean total, and prize and product images.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class AwardGood : Serializable {
    //	获得进度
    var awardCount: Int? = null
    //获得进度
    var count = 0
    //是否有额外奖品
    var extAward = false
    var totalBeans: Long = 0
    var pic = ""
    var prizeName = ""
    var prodName = ""
    var prodPic = ""
}
