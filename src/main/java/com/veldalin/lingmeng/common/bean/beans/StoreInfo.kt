/*
 * Serializable store payload: a StoreItemInfo list plus two HTML rule strings, all empty by
 * default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Description:商店靓号实体
 */
class StoreInfo : Serializable {
    var numbers: List<StoreItemInfo> = arrayListOf()//主靓号列表
    var masterNumHtml: String = ""//主靓号规则
    var prettyNumHtml: String = ""//美靓号规则
}
