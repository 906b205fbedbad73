/*
 * Serializable list of NewSignAwardInfo entries plus a today-signed flag and consecutive-day text;
 * signList starts empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class NewSignAwardList : Serializable {
    var isPlayAni = false
    var todaySigned: Boolean = false
    var continueSignDays: String = ""
    var signList: ArrayList<NewSignAwardInfo> = arrayListOf()
}
