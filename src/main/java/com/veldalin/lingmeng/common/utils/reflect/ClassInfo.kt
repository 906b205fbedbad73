package com.veldalin.lingmeng.common.utils.reflect

import java.lang.reflect.Method

/**
 * A class and the methods it declares or inherits, made accessible.
 */
class ClassInfo(val clazz: Class<*>) {

    val allMethods: List<Method> by lazy {
        generateSequence(clazz) { it.superclass }
            .flatMap { it.declaredMethods.asSequence() }
            .onEach { it.isAccessible = true }
            .toList()
    }

    /**
     * True when this class is [type] or a subtype of it.
     */
    fun isOf(type: Class<*>): Boolean = type.isAssignableFrom(clazz)
}
