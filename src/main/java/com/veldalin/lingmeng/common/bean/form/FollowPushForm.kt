package com.veldalin.lingmeng.common.bean.form

/**
 * 关注主播 推送设置请求入参form
 */
class FollowPushForm(
		//1开启,0关闭
		var pushOpen: String,
		var programId: Int
)
