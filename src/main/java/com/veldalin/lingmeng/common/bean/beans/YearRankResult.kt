/*
 * Holds one rank or PK row. nameA/scoreA and nameB/scoreB hold the two sides, and the documented
 * side meaning swaps for team PK. For a plain ranking list, only name and score are used.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class YearRankResult: Serializable {

    /**
     * 组队PK双方用户id
     */
    var pid: Int = 0
    /**
     * 对方得分：用户或队伍声量
     * 组队PK己方得分：己方队伍声量
     */
    var scoreA: Long = 0
    /**
     * 己方得分：用户或队伍声量
     * 组队PK对方得分：对方队伍声量
     */
    var scoreB: Long = 0
    /**
     * 对方名称：游戏名或队伍名
     * 组队PK己方队伍名称
     */
    var nameA: String = ""
    /**
     * 己方名称：游戏名或队伍名
     * 组队PK对方队伍名称
     */
    var nameB: String = ""

    /**
     * 榜单列表昵称
     */
    var name: String = ""
    /**
     * 昵称得分
     */
    var score: String = ""
}
