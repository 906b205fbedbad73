/*
 * Gift details and the giver's nickname; all fields are nullable, but each default is non-null.
 */
package com.veldalin.lingmeng.common.bean.beans

class SuperLuckGiftContext(
        var goodsName: String? = "",
        var coin: Long? = 0,
        var goodsPicId: String? = "",
        var nickname: String? = ""//赠送用户昵称
)
