/*
 * Reads two stored settings: a product number that defaults to 2, and a URL string that defaults
 * to empty.
 */
package com.veldalin.lingmeng.lmapp.utils

object SPUtils {

    private var PRODUCT: String = "PRODUCT"

    private var URL: String = "URL"

    fun getProduct(): Int {
        return LMSharedPreferencesUtils.getInt(PRODUCT, 2)
    }

    fun getUrl(): String {
        return LMSharedPreferencesUtils.getString(URL, "")
    }
}
