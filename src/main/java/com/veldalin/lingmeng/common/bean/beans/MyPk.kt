package com.veldalin.lingmeng.common.bean.beans

/**
 * Every field starts as zero, false or an empty string, so none begin null.
 */
class MyPk {
    //属于自己陪伴的prId
    var programId:Int = 0
    var anchorId = 0
    /** 是否是自己创建的粉团 */
    var creator = false

    /**
     * 礼物 ID
     */
    var giftId = 0

    /**
     * 玩法状态
     */
    var status = ""

    /**
     * 分数
     */
    var score = 0

    /**
     * 名字
     */
    var nickname = ""

    /**
     * 头像ID
     */
    var picId = ""

    /**
     * 礼物名称
     */
    var goodsName = ""
}
