/*
 * Carries an action type, an untyped payload and room ids to exclude.
 */
package com.veldalin.lingmeng.common.bean.beans

class PublicCustomMsgBean(
        var actionType: String = ""
        , var actionData: Any? = null
        , var excludeRoomIds: MutableList<Int> = mutableListOf()
)
