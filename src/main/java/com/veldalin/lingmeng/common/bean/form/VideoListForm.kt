/*
 * Video list request whose type selects more videos (0), continue playing (1) or continue with
 * timeout shown (2).
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class VideoListForm (
        var type: Int = 0, //0 更多视频  1 继续播放   2 继续播放并显示超时
        var extDataJson:String?=null, //扩展数据(存储视频记录json)
        var videoId:Long? = null //要播放的视频id
): Serializable{

}
