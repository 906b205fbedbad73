/*
 * Open base holding only programId; PKUser extends it.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 一个主播的直播间：连麦、PK 中选中的主播
 */
open class ProgramAnchor : Serializable {
    var programId: Int = 0
}
