package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 使用道具广播
 *
 */
data class PkPropUseWarnEvent(
        /**
         * 大乱斗玩法的道具使用广播
         */
        var propUseWarnInfo: PkPropUseWarnInfo? = null
) : Serializable
