/*
 * Serializable PK result with per-user outcomes, stage details, program ids, a template, the close
 * time and the punishment name; both detail lists default to null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

class PKResultEvent(
        var detailList: ArrayList<PKResultUser>? = null,
        var pkType: String = "",
        var programIds: MutableList<Int> = arrayListOf(),
        var stageDetailList: ArrayList<PkStageDetail>? = null,
        var template: PKExtra? = null,
        var closeTime: Long = 0,
        var pkPunishName: String = ""//惩罚名称
) : Serializable
