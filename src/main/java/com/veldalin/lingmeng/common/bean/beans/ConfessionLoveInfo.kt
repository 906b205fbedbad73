/*
 * Serializable pair of picture strings; both start empty rather than null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class ConfessionLoveInfo : Serializable{
    /**
     * 当前头像
     */
    var headPic:String = ""
    /**
     * 主播头像
     */
    var anchorHeadPic:String = ""
}
