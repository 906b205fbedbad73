package com.veldalin.lingmeng.common.base.annoations

import com.veldalin.lingmeng.common.IntentParamKey

/**
 * Activity 中使用时的参数key
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class IntentParam(val value: IntentParamKey = IntentParamKey.EMPTY)
