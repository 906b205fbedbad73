package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * 特权列表项信息
 */
data class PrerogativeItemInfo(var allNum: String = "",
                               var desc: String = "",
                               var title: String = "",
                               var haveNum: String = "",
                               var skipCode:String = "",
                               var skipValue:String = "",
                               var detailVOList: ArrayList<PrerogativeIconInfo>? = null) : Serializable
