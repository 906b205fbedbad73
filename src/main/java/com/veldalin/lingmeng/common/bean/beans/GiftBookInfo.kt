/*
 * Groups the atlas list, user info, optional best gold master and rank URL, all with defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

data class GiftBookInfo(
    var atlasInfoList: MutableList<GiftBookAtlasInfo> = mutableListOf(),
    var userInfo: GiftBookUserInfo = GiftBookUserInfo(),
    var bestGoldMasterInfo: GiftBookBestGoldMasterInfo? = null,
    var rankUrl: String = ""
)
