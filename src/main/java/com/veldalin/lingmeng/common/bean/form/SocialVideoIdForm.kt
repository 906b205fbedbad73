package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 社交 视频相关
 */
data class SocialVideoIdForm(
        var videoId: Long=0
):Serializable{
}
