/*
 * Wraps the per-anchor PK details; detailList defaults to an empty list.
 */
package com.veldalin.lingmeng.common.bean.beans

class AnchorPKInfo(
        var detailList: List<SingleAnchorPkInfo> = ArrayList()
)
