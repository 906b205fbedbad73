/*
 * Holds one game entry that can be serialized; its identity is its gameType alone, while the other
 * fields are refreshed by copy.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class GameBeans : Serializable {

    var gameType = 1

    var count: Int = 0
    var text = ""

    var secretEgg = false//表示是否是彩蛋 true表示是
    var tagResId = 0
    var time: Long = -1

    /**
     * Hash and equality both use only gameType. Two entries with the same type but different count
     * or text therefore match in sets and in list lookups.
     */
    override fun hashCode(): Int = gameType

    override fun equals(other: Any?): Boolean = if (other is GameBeans) {
        gameType == other.gameType
    } else {
        false
    }

    /**
     * 判断[bean]去更新本地数据
     */
    fun copy(bean: GameBeans): Boolean {
        // Stays false unless a compared field differs; gameType is never compared or copied. For
        // example, if only count goes from 3 to 5, copy returns true.
        var needRebindGame = false
        if (count != bean.count) {//奖池数量变动
            count = bean.count
            needRebindGame = true
        }
        if (text != bean.text) {
            text = bean.text
            needRebindGame = true
        }
        if (secretEgg != bean.secretEgg) {
            secretEgg = bean.secretEgg
            needRebindGame = true
        }
        if (tagResId != bean.tagResId) {
            tagResId = bean.tagResId
            needRebindGame = true
        }
        if (time != bean.time) {
            time = bean.time
            needRebindGame = true
        }

        return needRebindGame
    }

    //值不一样 就要重新绑定一下数据了
    var isNeedChanged = false

}
