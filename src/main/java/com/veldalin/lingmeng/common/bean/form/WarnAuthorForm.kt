/*
 * Session form carrying a program id and warning text, both required with no defaults.
 */
package com.veldalin.lingmeng.common.bean.form

class WarnAuthorForm(
        var programId: Long,      //节目id
        var warnMsg: String      //提示文字
): SessionForm() {
}
