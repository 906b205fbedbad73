package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 包含礼物info的集合
 */

class RedPacketGiftListInfo : Serializable {
    /**
     * 不参与抽奖
     */
    var ExcludeLucky: ArrayList<RedPacketGiftInfo> = arrayListOf()
    /**
     * 参与抽奖
     */
    var IncludeLucky: ArrayList<RedPacketGiftInfo> = arrayListOf()

}
