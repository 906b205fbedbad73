/*
 * Extends SessionForm; duration defaults to zero, the four strings to empty.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 * 发视频表单
 */
class PublishVideoForm : SessionForm() {
    var duration: Long = 0L
    var content: String = ""
    var url: String = ""
    var pic: String = ""
    var picSize: String = ""
}
