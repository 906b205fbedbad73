/*
 * Holds a single flag that stays false unless isShow is set.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 首页“猜你喜欢”弹窗
 */
class GuessULikeBean : Serializable {
    var isShow: Boolean = false
}
