/*
 * Paged list LiveData for online audience data, built on RootListLiveData with an empty ArrayList,
 * plus mutable room counts and guard or royal details.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.RootListLiveData

class NewOnlineLiveData<T>(isPull: Boolean = false, hasMore: Boolean = false, extDataJson: String? = null) : RootListLiveData<T>(isPull, ArrayList(), hasMore, extDataJson) {
    /**
     * 在线人数
     */
    var userCount: Int = 0
    var managerCount: Int = 0
    var visitorCount: Int = 0
    /**
     * Fields from here on are nullable and stay null until set, unlike the three counts above,
     * which start at zero.
     */
    var goodsId: Int? = null
    var spend: Long? = null
    var surplusDay: Int? = null
    var guarding: Boolean? = null
    var royaling: Boolean? = null
    var guardUrl: String? = null
    var privilegeUrl: String? = null

    /**
     * 贵族地位列别
     */
    var royalLevelUrl: String? = null
    var royalCount: Int? = null
    var guardCount: Int? = null

    /**
     * 贵族 贵族荣誉列表
     */
    var royalHonorList: List<T>? = null

}
