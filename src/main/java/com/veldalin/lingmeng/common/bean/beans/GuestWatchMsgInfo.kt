/*
 * Wraps one GuestWatchInfo in pkVipViewer, which stays null until it is assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

class GuestWatchMsgInfo {
    var pkVipViewer: GuestWatchInfo? = null
}
