/*
 * Serializable holder for one nullable remaining-card count, which defaults to null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class ShareBean(
    //排麦出局复活卡剩余数量
    var reliveCount:Int?=null
): Serializable
