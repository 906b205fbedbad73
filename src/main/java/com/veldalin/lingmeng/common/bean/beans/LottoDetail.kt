/*
 * Carries the state of one draw: prizes, entry conditions, participant counts, ticket cost,
 * countdown and winners, each field mutable with an empty or zero default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Open so LottoListBean can extend it; as a plain class it uses identity equality and the default
 * toString.
 */
open class LottoDetail (
        var awardNum: Int = 0,//中奖人数
        var canDraw: Boolean = false,//是否可抽奖：符合用户等级，账户金币
        var drawContentList: ArrayList<DrawContent> = ArrayList(),//奖项内容
        var drawDemandList: ArrayList<DrawDemand> = ArrayList(),//限制条件
        var drawStatus : String = "",//抽奖状态：1--开始 SoLottoStatus
        var drawTarget :String  = "",//抽奖类目：Online--线上活动 Offline--线下活动
        var joinNum :Int  = 0,//参与人数
        var needBeans: Int = 0,//门票
        var nowJoinNum :Int  = 0,//当前参与人数
        var ttl : Long  = 0 ,//倒计时
        var awardUserList:ArrayList<LottoUser> = ArrayList(),//中奖人员列表
        var joined:Boolean = false,

        var logId: Long = 0//本次抽奖ID
) : Serializable
