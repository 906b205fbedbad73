/*
 * Delegated Boolean property that, after every assignment, copies the new value into the appShow
 * fields of the activity's view manager and view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class AppShowProperty(value: Boolean, private val activity: PlayerActivity) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.liveViewManager.appShow = newValue
        activity.viewModel.appShow = newValue
    }
}
