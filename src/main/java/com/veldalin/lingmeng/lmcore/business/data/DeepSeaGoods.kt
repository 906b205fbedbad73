/*
 * Serializable record of one deep-sea item, with its count, name and picture id.
 */
package com.veldalin.lingmeng.lmcore.business.data

import java.io.Serializable

/**
 * 深海Box物品，钥匙等

 **/
class DeepSeaGoods : Serializable {

    var goodsId: Int = 0
    var goodsSum: Int = 0
    var goodsName: String = ""
    var goodsPicId: String = ""
    /**
     * ExtMap is Serializable too, so the whole object can be serialized.
     */
    var extMap: ExtMap = ExtMap()

}
