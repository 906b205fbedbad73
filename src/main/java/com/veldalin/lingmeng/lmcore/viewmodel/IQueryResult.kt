/*
 * Callback that receives a query result as a status and a message type.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

interface IQueryResult{
    fun getResult(status:Int,msgType:Int)
}
