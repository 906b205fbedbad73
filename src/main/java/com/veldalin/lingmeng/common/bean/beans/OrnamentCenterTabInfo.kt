package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.RootListLiveData

/**
 * 装扮中心Tab信息
 * @property headPic String 主播头像
 * @property allHeadFrame MutableList<OrnamentCenterDressItem>? 头像框列表
 * @property showStyle OrnamentCenterDressItem? 我的正在使用的头像框
 * @property guard OrnamentCenterDressItem? 我的守护
 * @property unUsed MutableList<OrnamentCenterDressItem>? 未使用列表
 * @property used MutableList<OrnamentCenterDressItem>? 已使用的列表
 * @property myCars MutableList<OrnamentCenterDressItem>? 已拥有的座驾列表
 * @property allBubble MutableList<OrnamentCenterDressItem>? 全部气泡列表
 * @property allCardFrame MutableList<OrnamentCenterDressItem>? 全部卡片框列表
 * @property allFansSign MutableList<OrnamentCenterDressItem>? 全部粉丝标列表
 * @property isAllTab Boolean 是否全部分页
 */
class OrnamentCenterTabInfo<T:Any> : RootListLiveData<T>() {
    //主播头像
    var headPic: String = ""

    //头像框列表
    var allHeadFrame: MutableList<OrnamentCenterDressItem>? = null

    //我的正在使用的头像框
    var showStyle: OrnamentCenterDressItem? = null

    //我的守护
    var guard: OrnamentCenterDressItem? = null

    //未使用的列表
    var unUsed: MutableList<OrnamentCenterDressItem>? = null

    //已使用的列表
    var used: MutableList<OrnamentCenterDressItem>? = null

    //我的座驾
    var myCars: MutableList<OrnamentCenterDressItem>? = null

    //气泡列表
    var allBubble: MutableList<OrnamentCenterDressItem>? = null

    //卡片框列表
    var allCardFrame: MutableList<OrnamentCenterDressItem>? = null

    //粉丝标列表
    var allFansSign: MutableList<OrnamentCenterDressItem>? = null

    //是否是全部分页
    var isAllTab: Boolean = false
}
