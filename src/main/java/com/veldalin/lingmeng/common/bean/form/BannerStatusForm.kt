package com.veldalin.lingmeng.common.bean.form

/**
 * 查询banner状态的form
 */
class BannerStatusForm(
        var adCode: String = "",
        var programId: Int = 0//频道id
)
