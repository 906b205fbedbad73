/*
 * Collects the fields declared directly on a class that carry CompareMeta; inherited fields are
 * skipped, and a class without any such fields yields an empty list.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

import com.veldalin.lingmeng.common.base.annoations.CompareMeta

import java.lang.reflect.Field

object BeanUtils {
    fun getFields(tempClass: Class<*>): ArrayList<Field> {
        val fields = tempClass.declaredFields
        val returnFields = arrayListOf<Field>()
        fields.forEach {
            if (it.getAnnotation(CompareMeta::class.java) != null) {
                returnFields.add(it)
            }
        }
        return returnFields
    }
}
