/*
 * Mutable holder for one award record; every field is nullable and starts as null, so readers must
 * handle values that were never set.
 */
package com.veldalin.lingmeng.common.bean.beans

class AcceptAwardData {

    var awardSn: Long? = null
    var objectType: String? = null
    var objectId: Long? = null
    var statusDate: String? = null
    var statusDoneCode: String? = null
    var createTime: String? = null
    var awardContentId: Long? = null
    var awardId: Long? = null
    var awardComefrom: String? = null
    var doneCode: Long? = null
    var status: String? = null
}
