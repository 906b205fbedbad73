/*
 * Mutable animation resource entry with a numeric id, a nullable type and a string value.
 */
package com.veldalin.lingmeng.common.bean.beans

class AnimEventItem {

    var animationResId = 1
    var resType: String? = null
    var resValue = ""
}
