/*
 * Plain class, not a data class, so equality and hashing compare identity.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SingleLuckyCard : Serializable{
    var goodsId:Long = 0
    var num:Int = 0
    var cardName:String = ""
    var expDate:String = ""
    var useEffect:String = ""
}
