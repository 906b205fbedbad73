package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Describe: 发起PK协助惩罚
 */

data class PkSponsorHelpForm(var programId: String,
                             var giftId: String? = null,
                             var punishId: String? = null):Serializable
