/*
 * Privilege card data, holding its number as a string and an isSelf flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class UserPrerogativeCardInfo :Serializable{
    var privilegeNum:String = ""
    var isSelf:Boolean = false
}
