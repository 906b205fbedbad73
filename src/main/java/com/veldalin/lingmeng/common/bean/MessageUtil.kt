/*
 * Groups shared message constants, such as lookup keys, name prefixes, background settings and a
 * bracket-token pattern, and turns message JSON into a TplBean through JsonUtil.
 */
package com.veldalin.lingmeng.common.bean

import com.veldalin.lingmeng.common.utils.JsonUtil
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.regex.Pattern

object MessageUtil {

    val IMAGE_TRY_ERROR_TIMES = 3
    /**
     * Typed as a read-only Map, so an update means assigning a new map; starting with
     * LinkedHashMap keeps insertion order.
     */
    var errorImageUrlMap: Map<String, Int> = LinkedHashMap()

    var filteredImageUrls: List<String> = ArrayList()

    //匹配 [xxx] 形式的文本
    val pattern: Pattern = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]*\\]")

    val KEY_ALL = "ALL"
    val KEY_BASIC = "basic"
    val KEY_IMG = "img"
    val KEY_LOCAL = "local"
    val KEY_REMOTE = "remote"
    val KEY_ALL_SMALL = "all"

    val PREFFIX_EMOJI = "emoji"
    val PREFFIX_USER_LEVEL = "user-level"
    val PREFFIX_ROYAL_LEVEL = "royal-level"
    val PREFFIX_ANCHOR_LEVEL = "anchor-level"

    val MESSAGE_BG = "#33000000"
    val MESSAGE_BG_RADIUS = 3


    /**
     * 解析消息内容 JSON
     * @param data 消息内容 JSON 文本
     * @return TplBean 对象
     */

    fun decodeMessageContent(data: String): TplBean {
        // The TplBean class is passed explicitly so JsonUtil knows the target type at runtime.
        return JsonUtil.deserializeAsObject<TplBean>(data, TplBean::class.java)
    }


}
