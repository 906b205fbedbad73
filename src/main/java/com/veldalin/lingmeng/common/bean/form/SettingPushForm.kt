/*
 * Push toggle: turnOn must be given, while userBusiKeyMark may stay null.
 */
package com.veldalin.lingmeng.common.bean.form

class SettingPushForm(
        var userBusiKeyMark: String? = null,
        //[必填] 关闭或者打开
        var turnOn: String
) {
}
