package com.veldalin.lingmeng.common.bean.form

/**
 * Describe: PK贡献排行入参
 */
data class PkRankForm(
        var programId: Int? = null,
        var offset: Int? = null
)
