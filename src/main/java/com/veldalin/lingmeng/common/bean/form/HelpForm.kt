/*
 * Holds an offset that defaults to 0 and a nullable type that callers must pass.
 */
package com.veldalin.lingmeng.common.bean.form

class HelpForm {
    var offset: Int
    var type: String?

    constructor(offset: Int = 0, type: String?) {
        this.offset = offset
        this.type = type
    }
}
