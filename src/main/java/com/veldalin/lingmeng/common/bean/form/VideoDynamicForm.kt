package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 请求视频动态
 */
class VideoDynamicForm (
    var offset:Int = 0,// 页码，初始值为0
    var targetUserId:Long = 0// 视频拥有者id
): Serializable {
}
