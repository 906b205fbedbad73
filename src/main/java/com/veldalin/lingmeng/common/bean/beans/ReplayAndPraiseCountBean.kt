/*
 * Mutable data class pairing praise and reply counts, each defaulting to zero.
 */
package com.veldalin.lingmeng.common.bean.beans

data class ReplayAndPraiseCountBean(
        //点赞数
        var praiseCount: Int = 0,

        //评论数
        var replyCount: Int = 0) {
}
