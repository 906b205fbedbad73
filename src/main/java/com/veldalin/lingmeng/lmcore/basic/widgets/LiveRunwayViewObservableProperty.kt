/*
 * afterChange is empty, so setting the property only stores the new value with no side effect.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class LiveRunwayViewObservableProperty(private val initialValue: Any?, c: Any?) : ObservableProperty<Any?>(c) {
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Unit {
    }
}
