/*
 * Property delegate that calls the fragment's handleGiveupToRunway whenever the observed runway
 * text changes, including changes to or from null. Reassigning an equal value is ignored.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 直播间 表白锦鲤
 *
 */
internal class WishKoiRunwayTextObserver(initialValue: String?, val fragment: WishKoiDialogFragment) : ObservableProperty<String?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        if (oldValue != newValue) {
            fragment.handleGiveupToRunway()
        }
    }
}
