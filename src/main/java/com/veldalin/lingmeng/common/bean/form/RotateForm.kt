/*
 * Serializable pair of a count and a type, defaulting to zero and empty.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class RotateForm(
        var count:Int=0,
        var type:String=""):Serializable{
}
