package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * An empty form holds an empty URL, record 0 and the BACKGROUND type.
 */
class PicForm(
        /**
         *
         * 图片路径
         */
        var picUrl: String = "",
        /**
         *  记录id
         */
        var recordId: Int = 0,
        /**
         * BACKGROUND  背景图 FRONT  正面偶像 SIDE  颜值展示
         */
        var picType: String = "BACKGROUND"
) : Serializable
