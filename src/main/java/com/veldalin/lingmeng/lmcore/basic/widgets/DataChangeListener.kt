/*
 * Declares onChange, a callback with no arguments for telling a listener that data has changed.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

interface DataChangeListener {
    fun onChange()
}
