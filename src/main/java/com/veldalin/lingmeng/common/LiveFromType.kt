/*
 * String constants naming where a live-room entry came from; each value equals its constant's
 * name, and Follow has the same text as LottoCondition.FOLLOW.
 */
package com.veldalin.lingmeng.common

object LiveFromType {
    /**
     * 来源我关注的
     */
    const val Follow = "Follow"
    /**
     * 来源推荐
     */
    const val Social = "Social"
    /**
     * 来源守护
     */
    const val Guard = "Guard"
    /**
     * 来源房管
     */
    const val Manager = "Manager"

    const val ThemeRoom="ThemeRoom"

    /**
     * 来自观看记录
     */
    const val Watched="Watched"

    /**
     * 来源观众卡片
     */
    const val ViewerCard = "ViewerCard"
}
