/*
 * Holds one ornament-center dress-up entry as a serializable data class whose fields serve several
 * item kinds: items, cars, fan badges and decorations. Identity rests on prodId alone, because
 * equals and hashCode replace the generated ones and check nothing else.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 装扮中心装饰品信息
 */
data class OrnamentCenterDressItem(
        //装扮id（用于区分同名的装扮）
        var prodId: Long = 0,
        //装扮名称
        var prodName: String = "",
        //剩余时间（只有物品才有这个字段）
        var surplusDay: String? = null,
        //是否装备上
        var equip: Boolean = false,
        //端点图标 prod_pic
        var prodPic: String = "",
        //物品（头像框/气泡/卡片框/粉丝牌）图片
        var goodPic: String = "",
        //物品（头像框/气泡/卡片框/粉丝牌）名字
        var goodName: String = "",
        //物品（头像框/气泡/卡片框）id
        var goodId: Long = 0,
        //座驾过期时间
        var expTime: String = "",
        //座驾是否默认展示
        var used: Boolean = false,
        //座驾名字
        var carName: String = "",
        //座驾图片
        var carPic: String = "",
        //座驾类型
        var carType: String = "",
        //座驾svg地址
        var svg: String = "",
        //座驾webp地址
        var webp: String = "",
        //座驾状态
        var useStatus: Boolean = false,
        //座驾的背包ID
        var bagId: Long? = null,
        var programId: Long = 0,
        //粉丝牌图片
        var fansSignPic: String = "",
        // 粉丝牌是否装备上 字段待确定
        var equipSign: Boolean = false,
        // 装饰类型 HEAD_FRAME/BUBBLE/CARD_FRAME
        var dressType: String = "",
        // 所属配ID 当goodsId为0的时候，代表没有拥有
        var goodsId: Long = 0,
        // 头像框、升级勋章、卡片框字段
        var pic: String = "",
        // 是否选中 此字段仅当作客户端交互逻辑使用 无关服务端
        var isSel: Boolean = false,
        // 勋章使用列表的索引
        var selIndex: Int = -1,
        // 保存dressUpType
        var dressUpType: String = "",
        // combox对应使用的位置index 无关服务端
        var targetIndex: Int = 0,
        // 装扮项的类型
        var itemType: Int = 0
) : Serializable {

    /**
     * Hashes only prodId so that items equal under equals always hash alike. Changing prodId while
     * an item sits in a HashSet or HashMap leaves it under its old hash.
     */
    override fun hashCode(): Int {
        return prodId.hashCode()
    }

    /**
     * Example: two items with prodId 7 but different goodId or isSel are equal. A copy() that
     * changes only selection state therefore still matches the original in contains or indexOf.
     */
    override fun equals(other: Any?): Boolean {
        return other is OrnamentCenterDressItem && other.prodId == this.prodId
    }
}
