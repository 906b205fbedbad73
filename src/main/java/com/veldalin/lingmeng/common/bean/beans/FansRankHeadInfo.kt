/*
 * All fields start as null, so a field missing from the answer stays null and each reader must
 * handle it.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 粉丝团头部：主播和粉丝团信息
 */
class FansRankHeadInfo : Serializable {
    var headPic: String? = null
    var nickname: String? = null
    var fansPic: String? = null//粉丝团徽章
    var showStock: Boolean? = null//是否显示回馈入口
    var weekRank: Long? = null//周排名
    var fansGroupType: String? = null
}
