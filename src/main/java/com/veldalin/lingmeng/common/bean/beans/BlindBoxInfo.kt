/*
 * Serializable pairing of a bean count with its blind box items.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BlindBoxInfo(
        var bean: Long = 0,//啵啵豆
        var list: List<BlindBoxItemInfo> = mutableListOf()
) : Serializable
