package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

//特权卡信息
data class UserPrerogativeInfo(var isSelf:Boolean = false,
                               var list:ArrayList<PrerogativeItemInfo>?=null):Serializable{
}
