/*
 * Pairs an Int type tag with any content and optional extra parameters.
 */
package com.veldalin.lingmeng.lmcore.business.data

class MultipleEntity(var type:Int,var content:Any,var exparams:Any? = null ) {
}
