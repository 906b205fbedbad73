package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

/**
 * 用户经验变化事件
 */
public data class UserExpChangeEvent(
        /**
         * 升级后的等级
         */
        var newLevel: Int = 0,
        /**
         * 下一个等级需要的经验值
         */
        var needExpValue: Long = 0,
        /**
         * 是否升级了
         */
        var upgrade: Boolean = false,
        /**
         * 等级
         */
        var level: Int = 0,
        /**
         * 礼物名字
         */
        var giftName: String = "",
        /**
         * 新的经验值
         */
        var newExp: Long = 0,
        /**
         * 缓存的开始时间
         */
        var cacheStartTime: Long = 0,
        /**
         * 总贝壳数
         */
        var totalBeans: Long = 0,
        /**
         * 用户id
         */
        var userId: Int = 0,
        /**
         * 礼物的贝壳
         */
        var giftBeans: Long = 0,
        /**
         * 在缓存中已经聚集的倍数
         */
        var times: Int = 0,
        /**
         * 礼物图片
         */
        var giftPic: String = "",
        /**
         * 礼物赠送时间
         */
        var time: Long = 0,
        /**
         * need to cache it or not.
         * 是否需要缓存这个礼物
         */
        var cacheIt: Boolean = false,
        var newLevelStr:String="",
        var newLevelNextStr:String=""
) {
    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, toString, copy
     * and componentN. The explicit name keeps the JSON key "isLuck" rather than "luck".
     */
    @JSONField(name = "isLuck")
    var isLuck: Boolean = false
}
