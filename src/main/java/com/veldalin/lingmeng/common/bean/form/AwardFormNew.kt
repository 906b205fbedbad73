/*
 * Holds optional udidString and channelId values, both null by default.
 */
package com.veldalin.lingmeng.common.bean.form

class AwardFormNew(
        var udidString: String? = null,
        var channelId: String? = null
)
