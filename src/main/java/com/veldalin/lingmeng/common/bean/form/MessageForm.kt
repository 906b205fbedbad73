/*
 * Holds offset, noticeSn and displayType, all nullable and null by default.
 */
package com.veldalin.lingmeng.common.bean.form

class MessageForm(
        var offset:Int?=null,
        var noticeSn:String?=null,
        var displayType :String?=null

) {
}
