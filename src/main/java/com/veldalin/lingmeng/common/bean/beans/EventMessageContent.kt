/*
 * Generic holder carrying one nullable payload of any type.
 */
package com.veldalin.lingmeng.common.bean.beans

class EventMessageContent<T> {
    /**
     * Starts null, so readers must handle an unset payload.
     */
    var context: T? = null

}
