/*
 * Holds one item as three serializable strings (key, name and value), each defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ManagerInfo(
        var itemKey: String = "",
        var itemName: String = "",
        var itemValue: String = ""
) : Serializable
