/*
 * Mutable holder of shielding flags, each false by default, plus an integer user id starting at
 * zero.
 */
package com.veldalin.lingmeng.common.bean.beans

data class ShieldSettingBean(
    var isShieldAll:Boolean=false,
    var isShieldStreamer:Boolean=false,
    var isShieldEnter:Boolean=false,
    var isShieldGift:Boolean=false,
    var isAchor:Boolean=false,
    var userId:Int=0)
