/*
 * Holds one required, non-null content string with no default value.
 */
package com.veldalin.lingmeng.common.bean.form

class CheckForm (
    var content: String
) {
}
