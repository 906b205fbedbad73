/*
 * Works out and stores the app's channel identifiers from three sources: OpenInstall install data,
 * OpenInstall wake-up data and the DOWNLOAD_CHANNEL app metadata. getInstallData queries install
 * data only while the needInstall flag is true. It saves the channel and the JSON h5ChannelCode,
 * clears the flag and then starts the statistics service with getChannelId. getWeakUpData writes
 * channelActive and clears the remote-channel cache so getRemoteChannelId rebuilds it. Most
 * getters reread SharedPreferences on each access, but getRemoteChannelId and getNativeChannelId
 * keep their result in fields for the rest of the process.
 */
package com.veldalin.lingmeng.lmapp.app

import android.util.Log
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.model.AppData
import com.veldalin.lingmeng.common.bean.beans.OpenInstallParamsBean
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ULog
import java.util.logging.Logger

object OpenInstallManager {

    val logger: Logger = ULog.getLogger("OpenInstallManager")

    private const val FORCELOGIN = "forceLogin=true"
    /**
     * Cache for getChannelParams; once it is set, even to "", later calls return it without
     * rereading any source.
     */
    private var mCookies: String? = null

    /**
     * Keys looked up in the JSON map parsed from the install or wake-up data string.
     */
    private var H5SID = "h5Sid"
    private var H5PID = "h5Pid"
    private var H5ChannelCode = "h5ChannelCode"

    /**
     * 每次安装都会触发 固定的值
     */
    private var NEEDINSTALL = "needInstall"

    /**
     * 安装获取的渠道号 缓存
     */
    private var CHANNELCODE = "channelCode"

    /**
     * 渠道参数
     */
    private var CHANNELPARAM = "channelParam"

    /**
     * 活动渠道参数
     */
    private var CHANNELACTIVE = "channelActive"

    /**
     * 直觉App初始化数据缓存
     */
    private var OPENINSTALLAPPDATA = "openInstallAppData"

    /**
     * Preference key holding the last non-blank metadata channel written by setChannelNative.
     */
    private var CHANNELNATIVE = "channelNative"
    /**
     * Metadata key read by needForceLogin.
     */
    private var FORCE_LOGIN = "FORCE_LOGIN"

    /**
     * Defaults to true, so the first launch queries install data; only non-empty install data sets
     * it to false.
     */
    private val needInstall: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEEDINSTALL, true)

    /**
     * 安装获取的渠道号 缓存
     * 赋值在 OpenInstall 安装时会先赋值
     */
    val channelCode: String
        get() = SharedPreferencesUtils.getString(CHANNELCODE, "")

    /**
     * 安装渠道
     * 取自安装数据中的 h5ChannelCode
     */
    val channelParam: String
        get() = SharedPreferencesUtils.getString(CHANNELPARAM, "")

    /**
     * 唤醒回调时赋值
     */
    var channelActive: String
        get() = SharedPreferencesUtils.getString(CHANNELACTIVE, "")
        /**
         * Private, so in this object only getWeakUpData writes it.
         */
        private set(value) {
            SharedPreferencesUtils.commitString(CHANNELACTIVE, value)
        }

    /**
     * Read by getChannelParams as its first-priority source.
     */
    var openInstallData: String
        get() = SharedPreferencesUtils.getString(OPENINSTALLAPPDATA, "")
        private set(value) {
            SharedPreferencesUtils.commitString(OPENINSTALLAPPDATA, value)
        }

    /**
     * App原始渠道号 缓存
     */
    private val channelNative: String
        get() = SharedPreferencesUtils.getString(CHANNELNATIVE, "")

    /**
     * 获取预安装参数
     */
    fun getInstallData() {
        // An error or empty data leaves needInstall true, so the next call queries again.
        if (needInstall) {
            OpenInstall.getInstall {
                data, error ->
                if (error == null) {
                    data?.let {
                        // Empty install data stores nothing and does not call initUmengParams.
                        if (it.isEmpty() == false) {
                            val channelCode = it.channel
                            val data = it.data
                            setChannelCode(channelCode)

                            // For data {"h5ChannelCode":"abc"}, uData is "abc"; a missing key, a
                            // non-string value, a failed parse or blank data all give "".
                            val uData =
                                if (data.isNotBlank())
                                    JsonUtil.toJsonMap(data)?.get(H5ChannelCode) as? String ?: ""
                                else
                                    ""

                            setChannelParam(uData)
                            // 取完存入缓存 不用多次取数据
                            SharedPreferencesUtils.commitBoolean(NEEDINSTALL, false)
                            // Called after both values are stored, so getChannelId already sees
                            // the new channelParam and channelCode.
                            initUmengParams()
                        }
                    }
                }
                else {
                    Log.i("OpenInstallManager", "errorMsg : " + error.toString())
                }
            }
        }

        // Runs on every call, whatever needInstall is and before any callback result arrives.
        setChannelNative()
    }


    /**
     * OpenInstall 回调
     */
    fun getWeakUpData(appData: AppData): OpenInstallParamsBean? {
        // Empty data returns null and leaves every stored value unchanged.
        return if (appData.isEmpty() == false) {
            val channelCode = appData.channel
            val bindData = appData.data
            val openInstallParamsBean = OpenInstallParamsBean()

            val uMap = if (bindData.isNotBlank())
                    JsonUtil.toJsonMap(bindData)
                else
                    null

            // h5SID and h5PID are filled only when the data parses to a map; otherwise they keep
            // the bean's defaults.
            val uData = uMap?.let {
                openInstallParamsBean.h5SID = it.get(H5SID) as? String

                openInstallParamsBean.h5PID = it.get(H5PID) as? String

                (it.get(H5ChannelCode) as? String) ?: ""
            } ?: ""


            val uChannelCode = channelCode.let { if (it.isBlank()) "" else it }
            // With channel "c1" and no h5ChannelCode in the data, channelActive becomes "c1"; with
            // h5ChannelCode "h5" it becomes "h5".
            val uChannelParam = uData.let { if (it.isNullOrBlank()) uChannelCode else it }

            this.channelActive = uChannelParam
            // Clearing the cache makes the next getRemoteChannelId rebuild its value from the new
            // channelActive.
            this.jExtraChannelCode = null
            Log.i("OpenInstallManager", "获取getWeakUpData数据成功：$uChannelParam")

            // The bean gets only the JSON value, which may be "", never the channel fallback used
            // for channelActive.
            openInstallParamsBean.h5ChannelCode = uData

            openInstallParamsBean
        } else {
            null
        }
    }

    /**
     * Written only by getInstallData in this object; read back through the channelCode getter.
     */
    internal fun setChannelCode(channelCode: String) {
        SharedPreferencesUtils.commitString(CHANNELCODE, channelCode)
    }

    internal fun setChannelParam(channelParams: String) {
        SharedPreferencesUtils.commitString(CHANNELPARAM, channelParams)
    }

    /**
     * 安装参数获取
     */
    @Deprecated("需求变了 这里不用了")
    fun getChannelParams(): String {
        if (mCookies != null) {
            return mCookies!!
        } else {
            //获取app通过appmetadata中配置的下载渠道号
            val channelId = LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL)
            //获取通过openinstall指定的下载渠道号,动态获取到的渠道号是优先级最高的
            val openInstallChannel = openInstallData
            // openInstallData wins when it is non-blank; otherwise metadata "abc" gives
            // "channelId=abc"; otherwise the result is "".
            var cookies = ""
            if (openInstallChannel.isNotBlank()) {
                cookies += openInstallChannel
            }
            if (cookies.isNotBlank()) {
                mCookies = cookies
                Log.i("OpenInstallManager", "openInstall channel:$mCookies")
                return cookies
            } else if (channelId.isNotBlank()) {
                mCookies = "channelId=$channelId"
                Log.i("OpenInstallManager", "native meta channel：$mCookies")
                return mCookies!!
            }
            // An empty result is also cached, so later calls return "" at once.
            mCookies = ""
            return ""
        }
    }

    fun needForceLogin():Boolean{
        return LMUtils.getAppMetaBooleanData(FORCE_LOGIN,false)
    }


    /**
     * Splits on ';' and then on '='. Entries with no '=' are dropped, text after a second '=' is
     * cut off and later duplicate keys overwrite earlier ones. Nothing is trimmed. For example,
     * "a=1;b;c=2=3" gives {a=1, c=2}.
     */
    fun stringToMap(string: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        val list1 = string.split(";")
        for (item1 in list1) {
            val item = item1.split("=")
            if (item.size > 1) {
                map[item[0]] = item[1]
            }
        }
        return map
    }


    /**
     * If the service is missing or setConfig returns null, nothing is initialised.
     */
    fun initUmengParams() {
        LingMengService.getService(IStatistics::class.java)?.let {
            it.setConfig()?.initSDK(getChannelId())
        }
    }

    /**
     * Order: channelParam, then channelCode, then metadata, then "". Example: with channelParam ""
     * and channelCode "x", the result is "x".
     */
    fun getChannelId(): String {
        val installParams = channelCode
        val channelParams = channelParam
        val channelId = LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL)

        val result = if (channelParams.isNotBlank()) {
            channelParams
        } else if (installParams.isNotBlank()) {
            installParams
        } else if (channelId.isNotBlank()) {
            channelId
        } else {
            ""
        }

        return result
    }


    /**
    活跃渠道
     */
    @Deprecated("不用了")
    fun getActiveChannelId(): String {

        // Same order as getChannelId, but a non-blank channelActive from wake-up data comes first.
        var cache = channelActive
        val installParams = channelCode
        val channelParams = channelParam
        val channelId = LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL)

        val result = if (cache.isNullOrBlank() == false) {
            cache
        } else {
            if (channelParams.isNotBlank()) {
                channelParams
            } else if (installParams.isNullOrBlank() == false) {
                installParams
            } else if (channelId.isNotBlank()) {
                channelId
            } else {
                ""
            }
        }

        return result
    }

    /**
     * Cache for getRemoteChannelId, reset to null by getWeakUpData.
     */
    private var jExtraChannelCode: String? = null

    /**
     * 远程渠道
     */
    fun getRemoteChannelId(): String {
        // An empty cached value counts as not cached, so when every source is blank the value is
        // rebuilt on each call.
        return if (jExtraChannelCode != null && jExtraChannelCode!!.isNotEmpty()) {
            jExtraChannelCode!!
        } else {
            var cache = channelActive

            val installParams = channelCode
            val channelParams = channelParam

            // Order: channelActive, then channelParam, then channelCode; metadata is not used
            // here.
            val code = if (cache.isNotBlank()) {
                cache
            } else {
                if (channelParams.isNotBlank()) {
                    channelParams
                } else if (installParams.isNotBlank()) {
                    installParams
                } else {
                    ""
                }
            }

            jExtraChannelCode = code

            jExtraChannelCode!!
        }
    }

    /**
     * Cache for getNativeChannelId; it is never reset in this object.
     */
    private var jAppChannelCode: String? = null

    /**
     * App渠道
     */
    fun getNativeChannelId(): String {
        // Only null counts as not cached, so a "" result is kept and later metadata or stored
        // changes are not seen in this process.
        return if (jAppChannelCode == null) {
            val channelId = LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL)
            val channelNative = channelNative
            // Live metadata comes first; the stored copy is used only when the metadata is blank.
            val code = if (channelId.isNullOrBlank() == false) {
                channelId
            } else {
                if (channelNative.isNullOrBlank() == false) {
                    channelNative
                } else {
                    ""
                }
            }
            jAppChannelCode = code
            jAppChannelCode!!
        } else {
            jAppChannelCode!!
        }
    }

    private fun setChannelNative() {
        val channelId = LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL)

        // Only non-blank metadata overwrites the stored copy, so an earlier value survives a build
        // whose metadata is blank.
        if (channelId.isNullOrBlank() == false) {
            SharedPreferencesUtils.commitString(CHANNELNATIVE, channelId)
        }
    }
}
