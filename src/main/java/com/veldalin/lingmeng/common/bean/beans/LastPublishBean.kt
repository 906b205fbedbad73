/*
 * create_time is a java.util.Date and, like status_text, may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.Date

/**
 * 上一次发布的朋友圈：审核状态和时间
 */
class LastPublishBean {
    var status_text: String? = null
    var create_time: Date? = null
    var remark: String = ""
}
