/*
 * Packs award details and task progress (current versus needed count, status) into one
 * serializable data class where every field has a default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * awardCnt and awardCount are separate Int fields, each starting at zero.
 */
data class FirstGiftBean(


   var  awardCnt:Int = 0
    ,var	awardName:String = ""
    ,var	tabName:String =""
    ,var	awardStatus:String = ""
    ,var	code:String  = ""
    ,var	pic:String = ""
    ,var 	useInfo:String  = ""
    ,var	awardCount:Int  = 0
    ,var	awardPic:String  =""
    ,var	taskCode:String  = ""
    ,var	taskCurrentCount:Int = 0
    ,var	taskName:String = ""
    ,var	taskNeedCount:Int = 0
    ,var	taskStatus:String  = ""

) : Serializable
