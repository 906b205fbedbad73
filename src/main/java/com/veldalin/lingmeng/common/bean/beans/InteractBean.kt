/*
 * Serializable SingleInteractBean list with a hasMore flag; defaults are empty and false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class InteractBean(
        var hasMore: Boolean = false,
        var list: MutableList<SingleInteractBean> = mutableListOf()
) :Serializable {

}
