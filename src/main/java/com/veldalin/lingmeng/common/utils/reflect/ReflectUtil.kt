package com.veldalin.lingmeng.common.utils.reflect

import java.util.concurrent.ConcurrentHashMap

object ReflectUtil {

    private val classInfos = ConcurrentHashMap<Class<*>, ClassInfo>()

    fun getClassInfo(clazz: Class<*>): ClassInfo = classInfos.getOrPut(clazz) { ClassInfo(clazz) }

    fun getClassInfo(obj: Any): ClassInfo = getClassInfo(obj.javaClass)

    /**
     * The boxed class of a primitive (Integer for int); other classes as they are.
     */
    fun getWrappedClass(clazz: Class<*>): Class<*> = clazz.kotlin.javaObjectType
}
