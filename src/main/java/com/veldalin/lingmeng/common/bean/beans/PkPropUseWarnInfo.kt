package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 道具使用警告信息
 *
 */
data class PkPropUseWarnInfo(

        /**
         * 节目ID
         */
        var programId: Int = 0,

        /**
         * 道具名称
         */
        var propName: String = "",
        /**
         *主播名称
         */
        var programName: String = "",
        /**
         *道具图片
         */
        var propIcon: String = "",
        /**
         *滚动字符串
         */
        var warnText: String = ""
) : Serializable
