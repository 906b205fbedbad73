package com.veldalin.lingmeng.common.bean.form

/**
 * dressType is required; the other fields may stay null (the equip call sends bagId, goodsId and dressUpType).
 */
class OrnamentCenterEquipForm(
        var bagId: Long? = null,
        var goodsType: String? = null,
        var dressType: String,
        var prodId: Long? = null,
        var goodsId: Long? = null,//装扮所属的配置 id
        var dressUpType:String?=null//PRIVATE_CHAT//私聊装扮生效
)
