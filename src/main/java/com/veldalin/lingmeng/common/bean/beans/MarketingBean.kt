package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 活动相关信息
 */
data class MarketingBean (
    var eventGuides: ArrayList<GuideBean> = ArrayList()
):Serializable
