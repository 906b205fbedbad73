/*
 * Holds a non-null string key paired with a nullable string value.
 */
package com.veldalin.lingmeng.common.bean.beans

data class KeyValue(var key: String, var value: String?)
