package com.veldalin.lingmeng.common.base.annoations

/**
 * 用于数据比较时使用 标记可以比较的字段  添加在成员变量上
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class CompareMeta
