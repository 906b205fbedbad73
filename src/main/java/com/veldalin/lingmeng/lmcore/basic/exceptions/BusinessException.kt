/*
 * Base checked exception for business-rule failures; it only forwards the message.
 */
package com.veldalin.lingmeng.lmcore.basic.exceptions

open  class BusinessException(message:String) : Exception(message){
}
