/*
 * Serializable gift book atlas with id, name, status string, gift detail list and optional award.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class GiftBookAtlasInfo : Serializable {
    var atlasId: Int = 0
    var atlasName: String = ""
    var recStatus: String = ""
    var detailList: MutableList<GiftBookDetail> = mutableListOf()
    var awardInfo: GiftBookAwardInfo? = null
}
