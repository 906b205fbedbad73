/*
 * Serializable sign-in award state: a nullable list of per-day award entries, plus an index, a
 * note and display flags.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SigninAward :Serializable{
    var index:Int = 0
    var awardList:ArrayList<SigninAwardInfo>? = null
    var awardNote:String = ""
    var isReSign:Boolean = false
    /**
     * This flag is nullable, so null stays distinct from an explicit false.
     */
    var skipRoom:Boolean? = null //是否跳转房间列表页
    var totalShowReceive:Boolean = false//是否显示累计领取类型
}
