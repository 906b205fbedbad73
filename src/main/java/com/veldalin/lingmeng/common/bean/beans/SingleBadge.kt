/*
 * Holds a badge's name, picture and remark, each defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SingleBadge : Serializable{
    var badgeName:String = ""
    var badgePic :String=""
    var remark :String = ""
}
