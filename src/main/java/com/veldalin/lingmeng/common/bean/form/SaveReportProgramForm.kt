package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 *
 *

举报直播间
 */
class SaveReportProgramForm(
        // [必填] 被举报的节目的编号
        var programId: Int = 0,
        // [枚举] 举报的类型 (美女频道-BEAUTY_CHANNEL 低俗色情-DISTASTEFUL 广告引流-ADVERTISING 人身攻击-PERSONAL_ATTACKS 其他-OTHER)
        var reportTypeValue: String = "",
        // [非必填] 假如上述 reportTypeValue 为 [其他-OTHER] 必填,描述其他类型
        var reason: String? = null,
        // [非必填] 举报截图地址, 多个图片地址使用逗号分隔
        var pics: String? = null
    ):Serializable{
}
