package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Defaults leave targetUserId zero and reportTypeValue empty, so callers must set both before
 * submitting.
 */
class SaveReportForm(
        // [必填] 被举报的用户的编号
        var targetUserId: Int = 0,
        // [非必填，搜索才需要填] 搜索到的节目数据
        var programId: Int? = null,
        //[枚举] 举报的类型 (美女频道-BEAUTY_CHANNEL 头像-AVATAR 用户名-USER_NICK_NAME 隐私照-PRIVATE_PHOTO 个性签名-SIGNATURE 位置-LOCATION 其他-OTHER)
        var reportTypeValue: String = "",
        // [非必填] 假如上述 reportTypeValue 为 [其他-OTHER] 必填,描述其他类型
        var reason: String? = null,
        // [非必填] 举报截图地址, 多个图片地址使用逗号分隔
        var pics: String? = null
):Serializable{
}
