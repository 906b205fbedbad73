/*
 * Delegate for a Boolean that shows the special notice whenever its value actually flips.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SendGiftFragmentUseLoveSpeechWhenSendGiftProperty(initialValue: Boolean, value: Boolean, private val fragment: SendGiftFragment) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // A change in either direction calls showOrHideSpecialNotice(true), while assigning the
        // same value does nothing.
        if (oldValue != newValue) {
            //特殊提示
            fragment.showOrHideSpecialNotice(true)
        }
    }
}
