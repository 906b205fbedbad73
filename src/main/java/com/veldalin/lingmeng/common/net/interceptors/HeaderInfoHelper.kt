/*
 * Holds shared request-encryption state: the on/off switch, the RSA public key, and a map from
 * request id to AES key. It also builds the key-sorted, URL-encoded form of a JSON body.
 */
package com.veldalin.lingmeng.common.net.interceptors

import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.RSAUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils

import java.net.URLEncoder
import java.util.HashMap

object HeaderInfoHelper {
    private const val RSA_PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCgKo9nsLAHwdq5qDxKLkH7KzCvcXHKhLawJ7a7qjCzOK+bQ9VsIiugAwc0lQuYkZYfdWQ+75L3cJdZXOnYLhtZeY/qOPB5DFlIOq/O1kdQhgTyfMQjEvArid9GbQuvu+/2m2ROg5pkm31diwZL9rlA6RKXamlWIVLkx8Tio8B3XQIDAQAB"

    /**
     * 接口加密
     */
    private var mEncryptedTag: Boolean? = null

    /**
     * 存 tid-reqKey
     */
    private val requestIds = HashMap<String, String>()

    /**
     * A later call with the same tid replaces the earlier key.
     */
    fun putReqId(tid: String, aesKey: String) {
        requestIds[tid] = aesKey
    }

    fun getReqKey(tid: String): String? {
        return requestIds[tid]
    }

    var encryptedTag: Boolean
        get() {
            // This base URL always encrypts; otherwise the cached flag is used, read on first use
            // from the environment screen's saved switch (unset: encrypted).
            return if (CommonInit.getInstance().getBaseUrl() == "https://api.service.example/") {
                true
            } else mEncryptedTag ?: SharedPreferencesUtils.getBoolean("ENCRYPTION", true).apply { mEncryptedTag = this }
        }
        set(tag) {
            // Updates both the cache and the stored value, so the getter sees the new value at
            // once, except for the base URL that always encrypts.
            mEncryptedTag = tag
            SharedPreferencesUtils.commitBoolean("ENCRYPTION", tag)
        }

    /**
     * RSA公钥，用于客户端加密AES密钥
     */
    val publicKey = RSAUtils.getPublicKey(RSA_PUBLIC_KEY)

    /**
     * 检测一个字符串是否为空。
     */
    fun isWebEmpty(str: String?): Boolean {
        // Null and empty both count as empty; whitespace does not.
        return (str?.length ?: 0) == 0
    }

    /**
     * 对post的数据按键排序拼接及转义utf8
     */
    fun parseBodyString(bodyString: String): String {
        // Blank input returns an empty string without parsing.
        if (bodyString.isBlank()) {
            return ""
        }
        val params = JSONObject.parseObject(bodyString)
        val keys = ArrayList(params.keys)
        keys.sort()
        var result = ""
        for (key in keys) {
            val value = params.getString(key)
            if (isWebEmpty(value)) continue
            // Values are encoded as UTF-8 with spaces as %20; for example, {"b":"x
            // y","a":"1","c":""} gives a=1&b=x%20y, with c dropped as empty.
            val str = key + "=" + URLEncoder.encode(value, "UTF-8").replace("+", "%20")
            if ("" == result)
                result += str
            else {
                result += "&" + str
            }
        }

        return result
    }
}
