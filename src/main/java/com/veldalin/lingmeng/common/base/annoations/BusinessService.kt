/*
 * Declares a runtime-retained field annotation that reflection can read.
 */
package com.veldalin.lingmeng.common.base.annoations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class BusinessService
