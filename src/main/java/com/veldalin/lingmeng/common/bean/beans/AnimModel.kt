/*
 * Mutable animation model combining level values, a nickname, an animation type and an extra map.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.AnimationTypes

class AnimModel {

    var newLevelStr = ""
    var animType = AnimationTypes.NONE
    var nickname = ""
    var extraObject: Map<String, Any> = mutableMapOf()

    var levelValue = 0
}
