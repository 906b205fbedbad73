/*
 * Serializable page of vault ranking entries with the caller's own entry, a more-pages flag and
 * the top-one award.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class AnchorVaultRankInfo : Serializable {

    /**
     * 当前是否是用户自己刷新的
     */
    var isPull = false

    /**
     * Stays null unless set, so readers must handle its absence.
     */
    var myselfInfo: AnchorVaultUserRankInfo? = null
    /**
     * 排行列表
     */
    var rankList: List<AnchorVaultUserRankInfo> = mutableListOf()

    /**
     * 是否还有更多内容
     */
    var hasMore = false

    /**
     * top1奖品名称
     */
    var top1AwardName = ""
    /**
     * top1奖品图片
     */
    var top1AwardPic = ""
}
