/*
 * Mutable pair of a numeric count value and its display name.
 */
package com.veldalin.lingmeng.common.bean.beans

class GoodsOptionCount {

    var countValue: Int = 0
    var countName: String=""
}
