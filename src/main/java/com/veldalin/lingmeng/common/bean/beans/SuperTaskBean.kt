/*
 * Open, serializable container of three task sections, with receive-state string constants.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so a no-argument constructor builds all sections.
 */
open class SuperTaskBean(
        var kissAnchor: KissAnchorBean = KissAnchorBean(),
        var withdrawInfo: WithDrawBean = WithDrawBean(),
        var onlineBoxList: ArrayList<OnlineBoxItemBean> = arrayListOf()
) : Serializable {
    companion object {
        const val NotReceive = "NotReceive"
        const val Received = "Received"
        const val WAIT = "Wait"
    }
}
