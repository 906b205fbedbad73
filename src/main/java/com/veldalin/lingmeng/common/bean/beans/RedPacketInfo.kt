/*
 * Serializable red packet summary holding remaining beans, type, title and numeric id.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class RedPacketInfo : Serializable {
    var surplusBeans:Long = 0
    var redType = ""
    //标题
    var title = ""
    //id
    var redId = 0
}
