/*
 * Serializable wrapper pairing a required TplBean with a mutable used flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.TplBean

import java.io.Serializable

class SlideEvent(
        var used: Boolean = false,
        val tplBean: TplBean//数据
) : Serializable
