/*
 * Adds an extData ExtBean, with a zero total by default, to BaseOffsetBean; the generated equals
 * and hashCode compare only extData.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ExtroBaseOffsetBean<T>(var extData: ExtBean = ExtBean()) : BaseOffsetBean<T>(), Serializable
