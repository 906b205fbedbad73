/*
 * Level progress for a user, with every field defaulting to zero.
 */
package com.veldalin.lingmeng.common.bean.beans

data class UserLevelInfo(
        //下一等级需要的经验值
        var needExp: Long = 0,

        //当前用户经验值
        var userExp: Long = 0,

        //用户当前等级
        var userLevel: Int = 0)
