/*
 * Describes an award message and its prize; awardList nests further MsgAwardBean instances, so one
 * message can carry several prizes, each with its own fields.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * As a data class, equals and hashCode compare all nine properties, including the nested list and
 * throwBean.
 */
data class MsgAwardBean(
        /**
         * 获得数量
         */
        var count: Int = 0,
        /**
         * 奖品名称
         */
        var name: String = "",
        /**
         * 奖品图片地址
         */
        var pic: String = "",
        /**
         * 奖品使用说明
         */
        var useInfo: String = "",
        /**
         * 计量单位
         */
        var unit: String = "",
        /**
         * 消息id
         */
        var msgId: Int = 0,
        /**
         * 异常信息
         */
        var throwBean: Throwable? = null,
        /**
         * 类型
         */
        var msgType: String = "",
        /**
         * 奖品列表
         */
        var awardList: ArrayList<MsgAwardBean>? = null
) : Serializable
