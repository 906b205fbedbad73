/*
 * Installs one CommonListener on CommonInit so the common module can call back into this app
 * module on logout, login, caught crashes, activity results and channel queries. Each callback
 * hands off to app-side code: the Zego provider looked up by route path, LoginManager's IM check,
 * Bugly crash reporting, the QQ share and login handlers, and OpenInstallManager for channel ids.
 */
package com.veldalin.lingmeng.lmapp.app

import com.veldalin.lingmeng.lmapp.business.support.LoginManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.CommonListener
import com.veldalin.lingmeng.common.interfaces.services.ZegoService
import com.veldalin.lingmeng.common.manager.ProviderPoolManager
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.UnExpectedCrashExceptionForLingmengApp
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmapp.business.support.QQLoginManager
import com.veldalin.lingmeng.lmapp.business.support.QQShareProxy
import com.tencent.bugly.crashreport.CrashReport

object LibraryUtil {


    fun initLibraryListener() {
        CommonInit.getInstance().setCommonListener(object : CommonListener {

            // The as? cast turns a missing provider or one of another type into null, so the
            // refresh is then skipped.
            override fun logout() {
                (ProviderPoolManager.getService("/ZEGO/service/ZegoService") as? ZegoService)?.refreshUserInfo()
            }

            override fun loginSuccess(s: NewSession) {
                // The IM connects as the user now signed in (its token came with the session).
                LoginManager.checkRongCloud(true)
                // The Bugly user id is set only when a Bugly id is configured, which links later
                // crash reports to the signed-in user.
                if (!AppInitUtils.getBuglyId().isNullOrEmpty()) {
                    CrashReport.setUserId(s.userId.toString())
                }

                //刷新用户信息
                (ProviderPoolManager.getService("/ZEGO/service/ZegoService") as? ZegoService)?.refreshUserInfo()
                // Only a new user's login records the "__register" statistics event, keyed by user
                // id.
                if (s.newUser) {
                    LingMengService.getService(IStatistics::class.java)?.setEvent(
                        "__register",
                        hashMapOf<String, String>().apply { put("userid", s.userId.toString()) },
                        false
                    )
                }
            }

            override fun crashCallBack(e: UnExpectedCrashExceptionForLingmengApp) {
                CrashReport.postCatchedException(e, Thread.currentThread(), true)
            }

            override fun activityResultCallBack(requestCode: Int, resultCode: Int, data: Intent?) {
                // These are the codes routed below to QQ share (10103, 10104) and QQ login
                // (11101); the QQ-in-use flag is cleared for them whatever the result code, so a
                // cancelled share or login also releases it.
                if (requestCode == 10103 || requestCode == 10104 ||
                    requestCode == 11101
                ) {
                    //设置qq使用完毕
                    SessionUtils.setQQUse(false)
                }
                // Only RESULT_OK results are forwarded; for example requestCode 11101 with
                // RESULT_CANCELED just clears the flag above and never reaches QQLoginManager.
                if (resultCode == Activity.RESULT_OK && (requestCode == 10103 || requestCode == 10104)) {
                    QQShareProxy.shareToQCallback(requestCode, resultCode, data)
                }
                if (resultCode == Activity.RESULT_OK && requestCode == 11101) {
                    QQLoginManager.loginToQCallback(requestCode, resultCode, data)
                }
            }

            // The inner channel comes from OpenInstallManager's native id and the external channel
            // from its remote id.
            override fun getInnerChannel(): String {
                return OpenInstallManager.getNativeChannelId()
            }

            override fun getExternalChannel(): String {
                return OpenInstallManager.getRemoteChannelId()
            }

            override fun umengCallBack(resume: Boolean, context: Context) {
            }

        })
    }
}
