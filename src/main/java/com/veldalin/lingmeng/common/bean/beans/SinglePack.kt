/*
 * Holds one selectable gift pack: its gift icons, display texts, price, template id and a selected
 * flag. Each field has a default, and the class implements Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 天选礼包
 */
data class SinglePack(
        //礼物列表
        var icons: List<GiftIcon> = arrayListOf(),

        //是否选中
        var selected: Boolean=false,

        // 天选礼包的标签
        var tag: String = "",

        // 天选礼包的标题
        var title: String = "",

        // 天选礼包的背景图
        var themePic: String = "",

        //礼包价格
        var money: String="",

        //弹幕文字
        var popText:String="",

        // 天选礼包的模板id
        var tplId: Int = 0
):Serializable{
    /**
     * String constants for two pack kinds; nothing in this class compares any field against them.
     */
    companion object {
        const val Hot = "Hot"//烈焰套餐
        const val Super = "Super"//超级套餐
    }
}
