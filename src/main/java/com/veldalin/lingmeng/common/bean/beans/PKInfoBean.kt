/*
 * Every field is nullable, including seconds and totalScore, so a missing value is null rather
 * than zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * PK 信息：各方主播及分数、剩余秒数、背景模板
 */
class PKInfoBean : Serializable {
    var pkType: String? = null
    var seconds: Int? = null
    var totalScore: Long? = null
    var detailList: ArrayList<PKUser>? = null
    var template: PKExtra? = null
}
