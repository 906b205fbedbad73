package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 举报请求参数
 */
data class ReportForm(var chatRoomId: Long=0,//	long	Y	被举报的聊天室ID
                      var targetUserId: Long=0,//	long	Y	被举报的用户ID
                      var reportTypeValue: String=""//	string	Y	举报类型
):Serializable
