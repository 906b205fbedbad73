/*
 * Keeps three level values in one Serializable bean, and the no-argument constructor builds all
 * three as zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class UserLevelMap(var ROYAL_LEVEL:Int = 0,
                   var USER_LEVEL:Int = 0,
                   var ANCHOR_LEVEL:Int = 0) :Serializable{
    constructor() : this(0, 0, 0)
}
