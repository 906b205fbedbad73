/*
 * Holds the room's activity banners as live data; it makes no requests, so whatever sets
 * roomBannerData feeds every observer.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

/**
 * 直播间里的活动banner
 */
class PlayerBannerViewModel : BaseViewModel() {

    val roomBannerData by lazy { MutableLiveData<ArrayList<RoomBanner>>() }
}
