package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * All four lists default to empty, so iterating them needs no null check.
 */
class LuckyPanPageBean : Serializable {
    var canCompose: Boolean = false //展示合成框
    var doubleLuckTime: Int = 0//分
    var doubleLuckTtl: Int = 0//满幸运值，然后倍率
    var luckCardNum: Int = 0//幸运卡集齐的套数
    var luckTtl: Int = 0//当前滚轮展示的最大值
    var maxLuck: Int = 0//开奖价值阈值
    var maxLuckTtl: Int = 0//幸运值最大值
    /**
     * Defaults to 0, unlike the -1 in LuckyPanCommonData, so zero here may mean unset.
     */
    var moCoin: Long = 0//用户当前金币余额
    var nowLuck: Int = 0//用户当前幸运值
    var tokenNum: Int = 0//用户当前令牌余额

    /**
     *幸运值中奖转盘list
     */
    var awards: List<SingleAwardLuckyPan> = arrayListOf()
    /**
     * earn	赚金币（一天的榜单）
     * add	加好友（一天的榜单）
     * open	开奖加成（单)
     */
    var rotateData: List<SingleRotateData> = arrayListOf()
    /*
     * 幸运值开奖排行
     */
    var ranks: List<SingleAwardRank> = arrayListOf()
    /**
     * 幸运卡卡集
     */
    var luckCards: List<SingleLuckyCard> = arrayListOf()
}
