/*
 * Serializable holder of a single integer count, defaulting to zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ContinueBean(
    var continueNum:Int = 0
):Serializable
