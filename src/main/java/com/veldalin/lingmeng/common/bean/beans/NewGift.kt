/*
 * Carries one nullable string flag, haveNewGift, which defaults to null.
 */
package com.veldalin.lingmeng.common.bean.beans

class NewGift(
        var haveNewGift: String? = null
)
