/*
 * Serializable home page payload: banner list, program list and a string more-flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.utils.BusiConstant

import java.io.Serializable
import java.util.ArrayList

class NewHomePageInfo : Serializable {

    var bannerList: ArrayList<RoomBanner> = arrayListOf()
    var programList: ArrayList<ProgramLiveInfo> = arrayListOf()
    /**
     * String, defaulting to BusiConstant's TRUE value.
     */
    var hasMore: String = BusiConstant.BooleanType.TRUE
}
