/*
 * Gift details with the giver's nickname and id; only coin is non-nullable.
 */
package com.veldalin.lingmeng.common.bean.beans

class SuperLuckGiftEvent(
        var goodsName: String? = "",
        var coin: Long = 0,
        var goodsPicId: String? = "",
        var nickname: String? = "",//赠送用户昵称
        var userId: Int? = 0//赠送用户id
)
