package com.veldalin.lingmeng.common.utils.adblock

object UrlUtils {

    /**
     * The url with [query] ("a=1&b=2") added after "?", or after "&" when it has a query already.
     */
    fun appendQuery(url: String, query: String): String = when {
        query.isEmpty() -> url
        url.contains("?") -> if (url.endsWith("?") || url.endsWith("&")) url + query else "$url&$query"
        else -> "$url?$query"
    }
}
