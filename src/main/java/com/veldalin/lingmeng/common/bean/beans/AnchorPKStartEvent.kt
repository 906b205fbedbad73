/*
 * Event carrying PK info; pkInfo defaults to null, so handlers must check it.
 */
package com.veldalin.lingmeng.common.bean.beans

class AnchorPKStartEvent(
        var pkInfo: AnchorPKInfo? = null
)
