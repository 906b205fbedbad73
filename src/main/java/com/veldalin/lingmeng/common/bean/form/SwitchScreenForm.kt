package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 切换横竖屏（秀场）
 */
class SwitchScreenForm(
    var programId:Int,
    var screenType:String
): Serializable
