/*
 * Property delegate that mirrors a Boolean into the send button. Every assignment, changed or not,
 * enables the button exactly when the new value is false.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import android.widget.Button
import com.veldalin.lingmeng.common.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChatInputBoxViewSendEnabledObserver(private val initialValue: Boolean, initial:Boolean, private val view: ChatInputBoxView): ObservableProperty<Boolean>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        view.findViewById<Button>(R.id.sendBtn).apply {
            isEnabled = !newValue
        }
    }
}
