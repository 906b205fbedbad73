/*
 * Serializable entry for one gift in a gift book: ids, names, picture, lit state, count, two
 * optional user records and a dialog flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class GiftBookDetail : Serializable {
    var giftBeans: Int = 0
    var giftName: String = ""
    var bookTitle: String = ""
    var giftPic: String = ""
    var giftId: Int = 0
    //是否点亮
    var isLight: Boolean = false

    var giftCount: Int = 0

    var earliestUser: GiftBookDetailUser? = null

    var mostUser: GiftBookDetailUser? = null

    //是否显示弹窗
    var isShowGiftDialog: Boolean = false

}
