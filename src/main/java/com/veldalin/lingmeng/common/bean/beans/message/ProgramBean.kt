/*
 * Links a message id to a program id, head picture and nickname.
 */
package com.veldalin.lingmeng.common.bean.beans.message

class ProgramBean {
    var msgId: Int = 0
    var programId: Int = 0
    var headPic: String = ""
    var nickName: String = ""
}
