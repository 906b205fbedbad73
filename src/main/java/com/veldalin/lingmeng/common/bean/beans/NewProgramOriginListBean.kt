/*
 * Serializable list bean that pairs program items with optional banners and with paging, count and
 * province-query fields.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * programList is non-null and starts empty, whereas bannerList may be null.
 */
data class NewProgramOriginListBean(var programList: ArrayList<NewProgramItemBean> = ArrayList(),
                                    var bannerList: ArrayList<RoomBanner>? = null,
                                    var recomSubType: String? = null,
                                    var livingNum: Int = 0,
                                    var hasMore: Boolean = false,
                                    var typeName: String = "",
                                    var nowProvinceHasData: Boolean? = null,
                                    var nowQueryProvince: String? = null,
                                    var customRecomName: String = ""//自定义的名称
) : Serializable
