/*
 * Serializable, mutable pair of location strings, both empty until they are assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class ShootParams : Serializable {
    var location: String = ""//发生位置
    var targetLocation:String = ""//目标位置
}
