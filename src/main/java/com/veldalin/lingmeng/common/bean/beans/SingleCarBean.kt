/*
 * Holds one car entry's price, name, picture and level as a serializable data class, with a
 * default for each field.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleCarBean(
        var beans: Long = 0   //灵敏币价格
        ,var carName: String = "" // spring
        ,var carPic: String = "" //url
        ,var level: Int = 0 //0 表示没有购买过不显示
) : Serializable {

}
