/*
 * Drives QQ sign-in and QQ profile lookups through the shared Tencent instance held in
 * AppInitUtils.qqApi. login starts authorization with scope "all" and qqListener. The hosting
 * activity must forward its activity result to loginToQCallback, which hands it to Tencent so that
 * qqListener receives the outcome. On success the listener stores the openid and token on that
 * same Tencent instance and reports to LoginManager, so getInofo only has a usable token after
 * that path has run. isQQClientAvailable is a standalone check over installed packages.
 */
package com.veldalin.lingmeng.lmapp.business.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import com.veldalin.lingmeng.common.bean.beans.QQLoginResult
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.util.logging.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * QQ登陆助手
 */
object QQLoginManager {
    val logger: Logger = ULog.getLogger("QQLoginManager")
    /**
     * Permission scope requested on each login call.
     */
    private var SCOPE = "all"

    fun login(activity: Activity) {
        SessionUtils.setQQUse(true)
        // If qqApi is null the safe call skips the login entirely, with no toast and no callback.
        AppInitUtils.qqApi?.login(activity, SCOPE, qqListener)
    }


    fun getInofo() {
        // Uses whatever token qqApi currently holds, so it relies on qqListener having stored
        // openId and access token first.
        val mInfo = UserInfo(CommonInit.instance.app, AppInitUtils.qqApi?.qqToken)
        mInfo.getUserInfo(object : IUiListener {

            override fun onComplete(p0: Any?) {
                logger.info("QQShareProxy => 获取用户信息成功:" + p0)
                try {
                    val json = p0 as JSONObject
                    // Only code 100030 triggers a follow-up; every other code, including success,
                    // is just logged above.
                    var ret = json.getInt("ret")
                    // 100030: 需要重新授权 get_user_info
                    if (ret == 100030) {
                        // reAuth shows UI, so it is posted to the current activity's UI thread;
                        // with no current activity the runnable never runs.
                        val runnable =
                                Runnable {
                                    AppInitUtils.qqApi?.reAuth(CommonInit.instance.currentActivity, "get_user_info",
                                            object : IUiListener {
                                                // Re-authorization outcomes are ignored and nothing
                                                // updates qqApi here.
                                                override fun onComplete(o: Any) {
                                                }

                                                override fun onError(uiError: UiError) {
                                                }

                                                override fun onCancel() {
                                                }

                                                override fun onWarning(p0: Int) {
                                                }
                                            })
                                }
                        CommonInit.instance.currentActivity?.runOnUiThread(runnable)

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onError(p0: UiError?) {
                logger.info("QQShareProxy => 获取用户信息失败:" + p0?.errorMessage + p0?.errorDetail)
            }

            override fun onCancel() {
            }

            override fun onWarning(p0: Int) {
            }
        })
    }

    fun loginToQCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Must be called from the activity's onActivityResult; it routes the result to qqListener,
        // the only place login completion is handled.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
    }

    /**
     * Q+回调监听
     */
    val qqListener = object : IUiListener {

        override fun onComplete(obj: Any?) {
            logger.info("QQShareProxy => onComplete QQ登陆成功:" + obj)
            logger.info("QQ登陆成功 这里开始后台登陆请求。。。。。:")
            // The SDK payload is turned back into text and mapped onto QQLoginResult to read
            // openid, access_token and expires_in.
            val result = JsonUtil.deserializeAsObject<QQLoginResult>(obj.toString(), QQLoginResult::class.java)
            AppInitUtils.qqApi?.openId = result.openid
            // A failure storing the token is only printed; loginSuccess still runs with the access
            // token.
            try {
                AppInitUtils.qqApi?.setAccessToken(result.access_token, result.expires_in)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Hands the token to LoginManager tagged as a QQ login.
            LoginManager.loginSuccess(LoginManager.QQ_LOGIN, result.access_token)

        }

        override fun onError(error: UiError?) {
            // The UiError detail is discarded; the user sees only a fixed message.
            ToastUtils.showErrorMessage("QQ登陆失败")
        }

        override fun onCancel() {
            ToastUtils.show("您取消了QQ登陆")
        }

        override fun onWarning(p0: Int) {
        }

    }

    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        // Flags 0 asks for basic package info, which is enough to read package names.
        val pinfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                // Matches the exact QQ package name and returns on the first hit; after a full
                // scan with no match the result is false.
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
            }
        }
        return false
    }


}
