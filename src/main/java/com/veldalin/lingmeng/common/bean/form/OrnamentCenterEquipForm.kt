package com.veldalin.lingmeng.common.bean.form

/**
 * goodsType, dressType and prodId are required; bagId and dressUpType may stay null.
 */
class OrnamentCenterEquipForm(
        var bagId: Long? = null,
        var goodsType: String,
        var dressType: String,
        var prodId: Long,
        var dressUpType:String?=null//PRIVATE_CHAT//私聊装扮生效
)
