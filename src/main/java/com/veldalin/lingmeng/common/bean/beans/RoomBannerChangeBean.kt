/*
 * Serializable holder pairing an optional RoomBanner with a remove flag that defaults to false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class RoomBannerChangeBean(var bannerInfo: RoomBanner? = null,//运营位数据
								var remove: Boolean = false//是否是删除运营位
) : Serializable
