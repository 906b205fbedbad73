/*
 * Holds fan-group type data; both lists are nullable and stay null when the response leaves them
 * out.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 粉丝团说明：我的粉丝团类型、各类型及其特权、全部特权
 */
class FansPrivilegeInfo : Serializable {
    var fansGroupType: String = ""
    var fansGroupTypes: ArrayList<FansPrivilegeItemInfo>? = null
    var privilegeTypes: ArrayList<FansPrivilegeItemInfo>? = null
}
