/*
 * Holds one mutable flag, autoPop, which starts false until set.
 */
package com.veldalin.lingmeng.common.bean.beans

class NewUserLuckyBag {
    var autoPop: Boolean = false
}
