package com.veldalin.lingmeng.common.suger

object Anys {

    /**
     * Returns true only if all of the objects passed in are all nulls, false otherwise.
     * If you call this method without any arguments, it assumes that the list is null and returns true!
     */
    fun allNull(vararg objs: Any?): Boolean {

        // Only non-null arguments are kept. The result is true exactly when none were kept, so
        // allNull() with no arguments is true.
        val list = mutableListOf<Any>()
        objs.forEach {
            it?.let {
                list.add(it)
            }
        }

        return list.size == 0
    }

    /**
     * Returns true only if both of the objects passed in are null, false otherwise
     */
    fun bothNull(obj1: Any?, obj2: Any?): Boolean {

        return obj1 == null && obj2 == null
    }

    /**
     * Returns true only if one of the objects passed in is null and the other is not, false otherwise
     */
    fun oneNullAndOnlyOne(obj1: Any?, obj2: Any?): Boolean = obj1 == null && obj2 != null || obj1 != null && obj2 == null

    /**
     * Returns valueToUseIfTrue if condition is true,
     * and returns valueToUseIfFalse otherwise
     */
    fun <T> ifTrueOrElse(condition: Boolean, valueToUseIfTrue: T, valueToUseIfFalse: T): T {

        // Both values are already evaluated by the caller before this choice is made.
        return if (condition) valueToUseIfTrue else valueToUseIfFalse
    }

    /**
     * Invokes both functions, then returns the value from functionToInvokeIfTrue if condition is true,
     * and the value from functionToInvokeIfFalse otherwise
     */
    fun <T> ifTrueOrElse(condition: Boolean, functionToInvokeIfTrue: () -> T, functionToInvokeIfFalse: () -> T): T {

        // Example: ifTrueOrElse(true, { a() }, { b() }) calls a and then b, and returns a's
        // result.
        return ifTrueOrElse(condition, functionToInvokeIfTrue(), functionToInvokeIfFalse())
    }

    /**
     * Returns valueToUseIfTrue if conditionFunc returns true, otherwise, returns valueToUseIfFalse
     */
    fun <T> ifTrueOrElse(conditionFunc: () -> Boolean, valueToUseIfTrue: T, valueToUseIfFalse: T): T = ifTrueOrElse(
        conditionFunc(),
        valueToUseIfTrue,
        valueToUseIfFalse
    )

    /**
     * Returns value from functionToInvokeIfTrue if conditionFunc returns true, otherwise, returns [functionToInvokeIfFalse]
     */
    fun <T> ifTrueOrElse(
        conditionFunc: () -> Boolean,
        functionToInvokeIfTrue: () -> T,
        functionToInvokeIfFalse: () -> T
    ): T = ifTrueOrElse(conditionFunc(), functionToInvokeIfTrue, functionToInvokeIfFalse)


}
