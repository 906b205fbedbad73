/*
 * Delegate for a String property that, on a real change, updates the special notice and then calls
 * handleGiveupToRunway.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SendGiftFragmentShouldOnRunWayProperty(initialValue: String, value: String, private val fragment: SendGiftFragment) : ObservableProperty<String>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        // Assigning the same value does nothing. On a change, the notice is shown unless the new
        // value equals NOT_ENOUGH.
        if (oldValue != newValue) {
            //特殊提示
            fragment.showOrHideSpecialNotice(newValue != fragment.NOT_ENOUGH)
            fragment.handleGiveupToRunway()
        }
    }
}
