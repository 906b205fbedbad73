/*
 * Gathers app-level helpers that read manifest meta-data, check the current process, detach views
 * and build H5 page URLs. Most helpers get the Application from CommonInit, so CommonInit must
 * already hold it when they run. The overload of getAppMetaData that takes a Context does not use
 * CommonInit. getDomainName picks a host from CommonInit's base URL and appends the path. For a
 * few protocol pages it also adds an xybsid parameter, chosen from getPackageName and the app_tag
 * string resource.
 */
package com.veldalin.lingmeng.common.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.reportCrash

object LMUtils {

    /**
     * Checks whether Stetho is on the classpath by loading its class by name, so a missing class
     * returns false instead of throwing.
     */
    fun isStethoPresent(): Boolean {
        try {
            Class.forName("com.facebook.stetho.Stetho")
            return true
        } catch (e: ClassNotFoundException) {
            return false
        }

    }

    fun getAppMetaData(key: String): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        var value: String? = null
        try {
            val app = CommonInit.getInstance().getApp()
            val packageManager = app.getPackageManager()
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        value = applicationInfo.metaData.getString(key)
                    }
                }
            }
            // Only for the download-channel key, a missing or empty manifest value falls back to
            // StringHelper.getHumeChannel().
            if (value.isNullOrEmpty() && key == BusiConstant.MetaKey.DOWNLOAD_CHANNEL) {
                value = StringHelper.getHumeChannel()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // A missing key, a missing bundle or a caught NameNotFoundException all end here as "", so
        // callers never receive null.
        return value ?: ""
    }


    /**
     * Same lookup as the overload above, but it uses the given context and has no channel
     * fallback, so it does not depend on CommonInit.
     */
    fun getAppMetaData(key: String, context: Context): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        var value: String? = null
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        value = applicationInfo.metaData.getString(key)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return value ?: ""
    }


    fun getAppMetaBooleanData(key: String, defaultV: Boolean = false): Boolean {
        if (TextUtils.isEmpty(key)) {
            return defaultV
        }
        var value = defaultV
        try {
            val app = CommonInit.getInstance().getApp()
            val packageManager = app.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // getBoolean returns defaultV when the key is absent. For example, a
                        // missing key with defaultV = true yields true, the same as an empty key
                        // or a missing bundle.
                        value = applicationInfo.metaData.getBoolean(key, defaultV)
                    }
                }
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return value
    }

    /**
     * Detaches the view from its current parent so it can be added somewhere else; a null view or
     * a view with no parent is left untouched.
     */
    fun removeParent(childView: View?) {
        if (childView != null) {
            val parent = childView.parent as ViewGroup?
            parent?.removeView(childView)
        }

    }


    val isTest: Boolean
        /**
         * The JvmName keeps this getter from clashing on the JVM with the isTest() function below,
         * which has the same signature.
         */
        @JvmName("isTestValue") get() = isTest()

    /**
     * Always returns false, so the isTest property is false as well.
     */
    fun isTest(): Boolean {
        return false
    }

    /**
     * 是否是主进程
     */
    fun isMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE)
        val am: ActivityManager?
        am = if (manager is ActivityManager) {
            manager
        } else {
            null
        }
        val runningProcesses = am?.runningAppProcesses
        // Finds the running process whose pid is this one. The main process is named after the
        // package, so only that process matches the comparison below. A missing ActivityManager or
        // no matching process gives null and a result of false.
        val processName = runningProcesses?.find { it -> it.pid == android.os.Process.myPid() }?.processName
        return context.applicationInfo.packageName == processName
    }

    /**
     * 拿到跳转h5需要的url信息
     */
    fun getDomainName(postfix: String): String {
        val baseUrl = CommonInit.getInstance().getBaseUrl()
        val returnStr = when {
            baseUrl.isNullOrEmpty() -> BusiConstant.H5_PRODUCT_NAME
        //正式服环境
            baseUrl == "https://api.app.example/" -> BusiConstant.H5_PRODUCT_NAME
        //开发环境
            baseUrl.startsWith("http://192.168.96.204") -> BusiConstant.H5_DEVELOP_NAME
        //251
            baseUrl.startsWith("http://192.168.96.251") -> BusiConstant.H5_TEST_NAME_OFFICE251
        //205
            baseUrl.startsWith("http://192.168.96.250") -> BusiConstant.H5_TEST_NAME_OFFICE205
        //252
            baseUrl.startsWith("http://192.168.96.252") -> BusiConstant.H5_TEST_NAME_OFFICE2
        //248
            baseUrl.startsWith("http://192.168.96.248") -> BusiConstant.H5_TEST_NAME_OFFICE248
        //245
            baseUrl.startsWith("http://192.168.96.245") -> BusiConstant.H5_TEST_NAME_OFFICE245
        //246
            baseUrl.startsWith("http://192.168.96.246") -> BusiConstant.H5_TEST_NAME_OFFICE246
        //247
            baseUrl.startsWith("http://192.168.96.247") -> BusiConstant.H5_TEST_NAME_OFFICE247
            else -> BusiConstant.H5_PRODUCT_NAME
        }

        return StringBuffer().apply {
            append(returnStr)
            // A slash is inserted only when postfix lacks one. For example, "a.html" becomes host
            // + "/a.html", and "/a.html" is appended as it is.
            if (!postfix.startsWith("/")) {
                append("/")
            }
            append(postfix)
            // Substring matches decide which pages get the xybsid parameter; every other postfix
            // is returned without it.
            if (postfix.contains("protocolUserReg") || postfix.contains("protocolUserPrivacy") ||
                    postfix.contains("userMgrSpec") || postfix.contains("anchorMgrSpec.html") || postfix.contains("officialProposal.html") ||
                    postfix.contains("recharge-rule.html")
            ) {
                val packageName = getPackageName()
                //按包名和渠道标识追加 xybsid 参数
                if (packageName.contains("lingmeng")) {
                    append("?xybsid=").append("jl_lingmeng")
                } else if (packageName.contains("lgmg")) {
                    when (CommonInit.getInstance().getApp().getString(R.string.app_tag)) {
                        "fq" -> {
                            append("?xybsid=").append("ppzb_chengjuxingppzb")
                        }
                        "cjxfq" -> {
                            append("?xybsid=").append("cjx_chengjuxingfanqie")
                        }
                    }
                } else if (packageName.contains("huanggua")) {
                    when (CommonInit.getInstance().getApp().getString(R.string.app_tag)) {
                        "hg" -> {
                            append("?xybsid=").append("dhkl_huangguashipin")
                        }
                        "dhhg" -> {
                            append("?xybsid=").append("dhkl_dehuihuangguashipin")
                        }
                        "hg_live" -> {
                            append("?xybsid=").append("dhkl_huanggua")
                        }
                    }
                } else if (packageName.contains("yingtao")) {
                    when (CommonInit.getInstance().getApp().getString(R.string.app_tag)) {
                        "yt" -> {
                            append("?xybsid=").append("dhkl_yingtao")
                        }
                    }
                } else if(packageName.contains("huadu")){
                    when (CommonInit.getInstance().getApp().getString(R.string.app_tag)) {
                        "huadu" -> {
                            append("?xybsid=").append("hdzb_dehui")
                        }
                    }
                }
            }
        }.toString()
    }

    //获取包名
    fun getPackageName(): String {
        // Any exception here is printed and reported through reportCrash, and "" is returned. In
        // getDomainName an empty name matches no package branch, so no xybsid is added.
        try {
            return CommonInit.getInstance().getApp().packageName
        } catch (e: Exception) {
            e.printStackTrace()
            reportCrash("获取包名异常")
        }
        return ""
    }
}
