/*
 * Extends SessionForm with programId starting at 0 and an isPush string defaulting to
 * BusiConstant.BooleanType.FALSE.
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.utils.BusiConstant

class PKInfoForm : SessionForm() {
    /**
     * 直播ID
     */
    var programId: Int = 0
    /**
     * 是否是弹幕刷新时进行的拉取，默认false
     */
    private var isPush: String = BusiConstant.BooleanType.FALSE

    /**
     * A private property gets no accessors, so these explicit ones expose it.
     */
    fun getIsPush(): String = isPush

    fun setIsPush(push: String) {
        isPush = push
    }
}
