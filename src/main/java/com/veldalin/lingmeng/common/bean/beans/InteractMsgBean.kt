/*
 * Serializable holder of four message counts, each starting at zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class InteractMsgBean(
        var friendRequestCount: Int = 0,
        var praiseCount: Int = 0,
        var replyCount: Int = 0,
        var sysMsgCount: Int = 0
) :Serializable {

}
