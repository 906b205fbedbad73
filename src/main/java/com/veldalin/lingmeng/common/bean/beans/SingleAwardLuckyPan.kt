/*
 * Holds one prize's code, name, picture and car flag, defaulting to empty or false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SingleAwardLuckyPan:Serializable{
    var car:Boolean = false
    var code :String = ""
    var name:String = ""
    var pic :String = ""
}
