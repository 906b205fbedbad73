/*
 * Holds one co-streaming anchor's stream, status and PK fields on top of AnchorBasicInfo. Its
 * identity rests on programId alone, so equality and hashing ignore every other field.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

/**
 * 连麦主播信息
 */
data class MicAnchor(
    var status: String = "",        //当前连麦状态：online 在连麦中；applying 申请中；offline 下麦
    var prePic: String = "",        //预览图（没有viewUrl 作为占位图）
    var streamID: String = "",      //直播流id（组合唯一标示）
    var playUrl: String = "",       //播放地址
    var playInfo: PlayInfo? = null,//播放地址集合
    var isAnchor: Boolean = true,   //是否是主播 false是直播间观众
    var isPK: Boolean = false,      //是否正在PK
    var showInfo: Boolean = false,  //是否显示个人信息 加号
    var pushUrl: String = "",        // 连麦的地址
    var sdkParams: AcrossChannelParam? = null, //跨频道连麦sdk参数
    var sdkProvider: String = "",    //跨频道连麦sdk来源
    var landlord: Boolean? = null,
    var pkType: String? = null // MELEE 混战 TETE_A_TETE 单对单
) : AnchorBasicInfo() {

    //是否是房主
    @JSONField(name = "isCreator")
    var isCreator: Boolean = false

    /**
     * Two entries with the same programId count as equal even when status, stream or URLs differ,
     * so list lookups and removals match by programId.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MicAnchor) {
            return false
        }
        return this.programId == other.programId
    }

    /**
     * Hashing on programId keeps sets and maps consistent with equals.
     */
    override fun hashCode(): Int = this.programId.hashCode()

    /**
     * Prints only streamID and playInfo's rtmp, which shows null when playInfo is null.
     */
    override fun toString(): String {
        return "MicAnchor(streamID='$streamID' url=${playInfo?.rtmp})"
    }
}
