/*
 * Describes one linked-broadcast PK session and the members taking part in it.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 *@desc:联播列表信息
 */
data class LogbuchListInfo (
         var pkId: Long = 0,//PK ID
         var pkType: String = "",//PK类型--1V多 1V1
         var memberList: ArrayList<LogbuchInfo> = ArrayList()
) {
    /**
     * Equality and hash use pkId only, so sessions that differ in type or members count as
     * duplicates.
     */
    override fun equals(other: Any?): Boolean {
        return (other is LogbuchListInfo && other.pkId == this.pkId)
    }

    override fun hashCode(): Int {
        return pkId.hashCode()
    }
}
