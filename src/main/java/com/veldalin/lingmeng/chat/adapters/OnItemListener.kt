/*
 * Single callback that passes a clicked item's data, possibly null, to the listener.
 */
package com.veldalin.lingmeng.chat.adapters

interface OnItemListener {
    fun onClick(info: Any?)
}
