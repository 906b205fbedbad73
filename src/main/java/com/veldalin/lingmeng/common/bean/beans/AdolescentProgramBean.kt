package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 青少年模式
 */

data class AdolescentProgramBean(
    var videoCover: String = ""
    , var videoName: String = ""
    , var videoUrl: String = ""
) : Serializable
