/*
 * Change kinds New, Del and Mod, readable anywhere but settable only here.
 */
package com.veldalin.lingmeng.common

object UserChangeType {
    //新增
    var New: String = "New"
        private set
    //删除
    var Del: String = "Del"
        private set
    //修改
    var Mod: String = "Mod"
        private set
}
