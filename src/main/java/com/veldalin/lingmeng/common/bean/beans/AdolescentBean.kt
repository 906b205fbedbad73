package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * 青少年模式
 */

data class AdolescentBean(
    var headPic: String = "",
    var nickname: String = "",
    var programs: ArrayList<AdolescentProgramBean> = arrayListOf(),
    var popWin: Boolean = false
) : Serializable
