package com.veldalin.lingmeng.common

/**
 * 公共的 ITEM 类型
 */
object ItemTypes {
    /**
     * 通用的头部
     */
    const val IMAGE = 1
    /**
     * 通用空布局
     */
    const val EMPTY = 2
    /**
     * 通用的标题类型
     */
    const val TITLE = 3
    /**
     * 底部，“已经到底了”
     */
    const val FOOTER = 4

    /**
     * NORMAL is 0, below the special types 1–4, so it never matches one of them.
     */
    const val NORMAL = 0
}
