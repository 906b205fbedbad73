package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * <p>
 * 游戏实体
 *
 * @param gameCode 游戏标识
 * @param pic 图片路径
 * @param gameUrl 申请URL
 * @param extJsonCfg 拓展的JSON的配置
 * @param largePic 游戏的Banner图
 */
class SingleGame(
    var gameCode: String = "",
    var pic: String = "",
    var gameUrl: String = "",
    var extJsonCfg: String? = null,
    var largePic: String = "",
    var clickType: String? = null,//抽奖配置
    var gamePop: String? = null,//红点-弹窗（自动弹给奖励）
    var popSeconds: Long? = null,//红点消失间隔
    var secretEgg: Boolean = false,//玩家是否有彩蛋
    var transToRoot: String? = null//从哪里打开，如 "SwitchList"
) :
    Serializable {

    /**
     * Identity is gameCode alone, matching equals; changing gameCode while held in a hash set
     * loses the entry.
     */
    override fun hashCode(): Int = gameCode.hashCode()
    override fun equals(other: Any?): Boolean {
        if (other is SingleGame)
            // Other fields are ignored, so games sharing a gameCode count as duplicates.
            return gameCode == other.gameCode
        else
            return false
    }

}
