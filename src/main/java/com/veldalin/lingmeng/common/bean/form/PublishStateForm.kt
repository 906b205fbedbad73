/*
 * Extends SessionForm with three string fields, each defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.form

class PublishStateForm : SessionForm() {
    var content: String = ""
    var pic: String = ""
    var picSize: String = ""
}
