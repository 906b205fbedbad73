package com.veldalin.lingmeng.common.bean.beans

/**
 * 关闭 ChatRoomDetailDialog
 * programId:节目id
 * stopType: 1=管理，0=主播
 */
class CloseShowEvent(var programId:Int = 0,var stopType: String = "")
