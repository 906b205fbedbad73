package com.veldalin.lingmeng.common.utils

import android.net.Uri
import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.BuildConfig
import com.veldalin.lingmeng.common.init.CommonInit
import java.text.DecimalFormat
import java.util.UUID

/**
 * Text helpers: resource urls, number formats, ids and the small records kept in preferences.
 */
object StringHelper {

    const val SECONDS_IN_DAY = 24 * 60 * 60

    fun isEmpty(str: CharSequence?): Boolean = str.isNullOrEmpty()

    fun isNotEmpty(str: CharSequence?): Boolean = !str.isNullOrEmpty()

    /**
     * A stored picture path becomes a url on the image server; a full url stays as it is.
     */
    fun getOssImgUrl(path: String?): String = ossUrl(BuildConfig.IMAGE_SERVER_URL, path)

    fun getOssVideoUrl(path: String?): String = ossUrl(BuildConfig.VIDEO_SERVEL_URL, path)

    private fun ossUrl(server: String, path: String?): String = when {
        path.isNullOrEmpty() -> ""
        path.startsWith("http://") || path.startsWith("https://") || path.contains("://") -> path
        else -> server + path.removePrefix("/")
    }

    fun getQueryString(url: String, name: String): String? = try {
        Uri.parse(url).getQueryParameter(name)
    } catch (e: Exception) {
        null
    }

    /**
     * Grouped by thousands, e.g. 1234567 gives "1,234,567".
     */
    fun formatNumber(number: Number): String = DecimalFormat(",##0").format(number)

    /**
     * Grouped by thousands with at most two decimals, e.g. 12.3 gives "12.3".
     */
    fun formatMengDou(number: Number): String = DecimalFormat(",##0.##").format(number)

    /**
     * Counts: below 10000 as they are, above in units of w with one decimal, e.g. 12345 gives
     * "1.2w".
     */
    fun formatNum(number: Number): String {
        val value = number.toLong()
        return if (value < 10000) value.toString() else DecimalFormat("0.#").format(value / 10000.0) + "w"
    }

    /**
     * The number padded with spaces on both sides to [length] characters.
     */
    fun paddingNumberWithEmptyCharEven(number: Number, length: Int): String {
        val text = number.toString()
        val pad = (length - text.length).coerceAtLeast(0)
        return " ".repeat(pad / 2) + text + " ".repeat(pad - pad / 2)
    }

    fun uuid(): String = UUID.randomUUID().toString()

    /**
     * A uuid without dashes: 32 hex characters.
     */
    fun uuid2(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * The channel written into the package by the store; this build carries none.
     */
    fun getHumeChannel(): String = ""

    /**
     * Finds the record of [userId] and [msgId] among "userId_msgId_status" records joined by "#",
     * and returns its parts; null when there is none.
     */
    fun queryMsgConfig(userId: String, msgId: String, records: String): List<String>? =
        records.split("#").map { it.split("_") }
            .firstOrNull { it.size >= 2 && it[0] == userId && it[1] == msgId }

    /**
     * Finds the newest "userId_value" record of [userId] among records joined by "#", and returns
     * its parts; null when there is none.
     */
    fun queryAdConfig(userId: String, records: String): List<String>? =
        records.split("#").map { it.split("_") }
            .firstOrNull { it.size >= 2 && it[0] == userId }

    /**
     * The device and session facts sent with each request (header x-inf), as JSON.
     */
    fun getMobileDeviceInfoToJson(encode: Boolean): String {
        val info = JSONObject()
        info["platform"] = "android"
        info["version"] = BuildConfig.VERSION_NAME
        info["versionCode"] = BuildConfig.VERSION_CODE
        info["model"] = Build.MODEL
        info["osVersion"] = Build.VERSION.RELEASE
        info["deviceId"] = FileUtils.getUUID()
        info["sessionId"] = SessionUtils.sessionId
        info["userId"] = SessionUtils.userId
        info["channel"] = LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL)
        info["package"] = CommonInit.getInstance().getApp().packageName
        val json = info.toJSONString()
        return if (encode) Uri.encode(json) else json
    }
}
