package com.veldalin.lingmeng.common.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.lang.reflect.Type

/**
 * JSON through fastjson.
 */
object JsonUtil {

    fun <T> deserializeAsObject(json: String?, type: Type): T = JSON.parseObject<T>(json, type)

    fun <T> deserializeAsObject(json: String?, clazz: Class<T>): T = JSON.parseObject(json, clazz)

    fun seriazileAsString(obj: Any?): String = JSON.toJSONString(obj)

    fun toJsonMap(json: String?): Map<String, Any?>? = JSON.parseObject(json)

    /**
     * A banner's data is a list whose first element is the program id: [id, field, ...]. The JSON
     * holds that list itself, a list of such lists, or an object keyed by program id; this returns
     * the list for [programId], or null when there is none or the JSON doesn't parse.
     */
    fun analysisData(result: String?, programId: Int): List<Any>? {
        if (result.isNullOrEmpty()) return null
        val parsed = try {
            JSON.parse(result)
        } catch (e: Exception) {
            return null
        }
        val list = when (parsed) {
            is JSONObject -> parsed[programId.toString()] as? JSONArray
            is JSONArray -> if (parsed.firstOrNull() is JSONArray) {
                parsed.filterIsInstance<JSONArray>().firstOrNull { it.firstOrNull()?.toString() == programId.toString() }
            } else parsed.takeIf { it.firstOrNull()?.toString() == programId.toString() }
            else -> null
        } ?: return null
        return list.map { if (it is Number) it.toString() else it }
    }
}
