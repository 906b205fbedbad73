/*
 * Serializable holder of a single Long prettyNum, zero when not given.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class StoreResultFrom(
    /**
     * 靓号ID
     */
    var prettyNum: Long = 0
) : Serializable
