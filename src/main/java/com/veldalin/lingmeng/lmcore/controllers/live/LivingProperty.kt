/*
 * Delegated Boolean property that copies every assigned value into the view model's isLiving field
 * after the assignment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class LivingProperty(
    value: Boolean,
    private val activity: PlayerActivity,
) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.viewModel.isLiving = newValue
    }
}
