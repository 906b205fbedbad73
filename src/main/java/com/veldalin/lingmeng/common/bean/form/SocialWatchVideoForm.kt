package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

//视频时间计算
class SocialWatchVideoForm(
        //视频id
        var videoId: Long = 0,
        //播放时长
        var playSecond: Float=0.0f,
        //浏览时长
        var viewSecond: Int=0
):Serializable {

}
