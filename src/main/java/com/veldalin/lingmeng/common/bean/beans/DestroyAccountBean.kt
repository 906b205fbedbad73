/*
 * Pairs two optional picture strings with a required phone check flag and compares by value.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class DestroyAccountBean(var destroyAccountPic1:String?,
                              var destroyAccountPic2:String?,
                              var phoneCheck:Boolean):Serializable{

}
