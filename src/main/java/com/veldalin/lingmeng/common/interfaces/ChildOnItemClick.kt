/*
 * Callback receiving a BaseQuickAdapter, an integer position and an untyped item.
 */
package com.veldalin.lingmeng.common.interfaces

import com.chad.library.adapter.base.BaseQuickAdapter

interface ChildOnItemClick {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int, item: Any)
}
