package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 刷新结果
 */
data class RefreshResult(var refreshUserCenter: Boolean = false,
                         var deleteAnchorVideo: Boolean = false,
                         var objectId: Long = 0L) : Serializable
