/*
 * Mutable holder for a video id with picture and content strings.
 */
package com.veldalin.lingmeng.common.bean.beans.message

class VideoBean {
    var videoId: Long = 0L
    var pic :String = ""
    var content : String = ""
}
