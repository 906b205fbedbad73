/*
 * Holds a program id and theme session id, both zero by default.
 */
package com.veldalin.lingmeng.common.bean.beans

data class ThemeSessionFinishBean(var programId: Int = 0, var themeSessionId: Int = 0)
