/*
 * Serializable holder for a guide-type message; every field is mutable and defaults to zero or an
 * empty string.
 */
package com.veldalin.lingmeng.common.bean.beans.message

import java.io.Serializable

/**
 *
 * @description 引导类型的消息
 */
class MsgGuideBean : Serializable {
    var programId:Int = 0
    var city: String = ""
    var headPic: String = ""
    var content: String = ""
    var prePic: String = ""
    var constellation: String = ""
    var nickname: String = ""
    var age: String = ""
    var anchorId: String = ""
}
