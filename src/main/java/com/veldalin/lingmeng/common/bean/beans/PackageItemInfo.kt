/*
 * Mutable holder for one package item, with defaults so no field starts null, plus a nested
 * TypeMap of anchor and exchange text fields.
 */
package com.veldalin.lingmeng.common.bean.beans

class PackageItemInfo {

    var goodsSn: String = ""

    var userId: Long = 0

    //当在竞演中时，为竞演Id
    var bindProgramId: Int = 0

    var goodsSum: Int = 0

    var surplusDay: Int = 0

    var goodsPicId: String = ""
    var goodsName: String = ""

    var typeMap: TypeMap =
        TypeMap()

    /**
     * Starts false on each new instance.
     */
    var isSelected = false

    class TypeMap {

        var anchorPicId: String = ""
        var anchorNickname: String = ""
        var anchorLevel: Int = 0
        var live: String = ""
        var exchangeDetail: String = ""
        var exchange: String = ""

    }

}
