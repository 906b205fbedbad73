/*
 * Open holder exposing nullable int, string and object parameters.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

open class BaseDialogBean:Serializable{
    var paramToInt:Int? = null
    var paramsToString:String? = null
    var paramsToObject:Any? = null
}
