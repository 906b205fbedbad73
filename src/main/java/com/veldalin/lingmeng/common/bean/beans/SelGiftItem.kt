/*
 * Serializable holder pairing a tab code with a gift id.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SelGiftItem : Serializable {
    var tabCode: String = ""
    var giftId: Int = 0
}
