/*
 * A single class holds both kinds of item, so fields of the kind not in use keep their
 * empty-string, false or null defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 粉丝团说明中的一项：一个特权（code、desc、remark，isLight 为当前选中），或一种粉丝团
 * （fansGroupType、groupTypeDesc 及其拥有的特权 code 列表 privileges）
 */
class FansPrivilegeItemInfo : Serializable {
    var code: String = ""
    var desc: String = ""
    var remark: String = ""
    var isLight: Boolean = false
    var fansGroupType: String = ""
    var groupTypeDesc: String = ""
    var privileges: ArrayList<String>? = null
}
