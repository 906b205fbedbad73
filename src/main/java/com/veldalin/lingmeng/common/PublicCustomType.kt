/*
 * String keys for custom event kinds, such as red packets, boxes and the warmup and cutoff phases
 * of the all-server treasure.
 */
package com.veldalin.lingmeng.common

object PublicCustomType {
    /*** 红包雨*/
    const val RedPacket = "RedPacket"

    /*** 福袋*/
    const val TreasureBox = "TreasureBox"

    /*** 幸运星*/
    const val RoomLuckyPlanet = "RoomLuckyPlanet"
    /*** 礼物红包*/
    const val GiftRedPacket = "GiftRedPacket"

    /*** 全服夺宝開始前*/
    const val AllRobTreasureWarmup = "AllRobTreasureWarmup"

    /*** 全服夺宝結束前*/
    const val AllRobTreasureCutOff = "AllRobTreasureCutOff"

}
