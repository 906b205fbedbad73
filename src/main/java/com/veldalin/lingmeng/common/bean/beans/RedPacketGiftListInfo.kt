package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 包含礼物info的集合
 */

class RedPacketGiftListInfo : Serializable {
    /**
     * 不参与抽奖
     */
    var excludeLucky: ArrayList<RedPacketGiftInfo> = arrayListOf()
    /**
     * 参与抽奖
     */
    var includeLucky: ArrayList<RedPacketGiftInfo> = arrayListOf()

}
