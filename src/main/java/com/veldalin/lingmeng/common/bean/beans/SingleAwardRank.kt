/*
 * Pairs a nickname with an award string, both defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SingleAwardRank:Serializable{
    var award :String = ""
    var nickname : String =""
}
