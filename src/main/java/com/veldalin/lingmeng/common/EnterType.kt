/*
 * Holds two source codes, Skill and Mini, telling where an entry came from.
 */
package com.veldalin.lingmeng.common

object EnterType {
    /**
     * 来源：新手技能传送门
     */
    const val SKILL = "Skill"
    /**
     * 来源：小程序app直播
     */
    const val MINI = "Mini"
}
