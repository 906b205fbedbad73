package com.veldalin.lingmeng.lmcore.business.data

/**
 * 对象类型
 */
enum class ObjectType {
    //节目
    PROGRAM,
    //主播
    ANCHOR,
    //用户
    USER,
    /**
     * Reordering constants changes ordinal(), so add new ones after WORKS.
     */
    WORKS
}
