/*
 * Carries PK info for a score change; pkInfo defaults to null.
 */
package com.veldalin.lingmeng.common.bean.beans

class PKScoreChangeEvent(
        var pkInfo: PKInfoBean? = null
)
