/*
 * Red packet message carrying text plus the sender's and program's ids and names.
 */
package com.veldalin.lingmeng.common.bean.beans

class RedPacketMsgBean(
        var text: String = "",
        var sendUserId: Int = 0,
        var nickname: String = "",
        var programId: Int = 0,
        var programName: String = ""
)
