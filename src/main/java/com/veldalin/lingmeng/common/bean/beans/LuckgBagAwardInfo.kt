/*
 * Describes one prize by name, picture and description, each starting as an empty string.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class LuckgBagAwardInfo : Serializable {

    /**
     * 奖品名称
     */
    var name: String = ""

    /**
     * 奖品图片
     */
    var pic: String = ""

    /**
     * 奖品描述
     */
    var desc: String = ""
}
