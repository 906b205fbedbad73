package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 各个红点
 */
class RedPointInfo : Serializable {
    /**
     * 广场关注红点
     */
    var plazaFollow: Boolean? = null

    /**
     * 是否显示红点
     */
    var showRedDot: Boolean? = null

    /**
     * 是否展示提现
     */
    var showGetCash:Boolean?=null

    /**
     * 交友红点
     */
    var showMakeFriends:Boolean? = null
}
