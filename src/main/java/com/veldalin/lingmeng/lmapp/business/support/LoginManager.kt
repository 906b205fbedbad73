package com.veldalin.lingmeng.lmapp.business.support

import com.veldalin.lingmeng.common.BuildConfig
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.manager.SessionManager
import com.veldalin.lingmeng.common.utils.ParamConstant
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import io.rong.imlib.RongIMClient

/**
 * The app's sign-in: each way in goes to SessionManager with the room the user came from
 * (programId), and a successful one is remembered as the last login type (the login page marks it).
 */
object LoginManager {

    const val QQ_LOGIN = "QQ"
    const val WX_LOGIN = "WEIXIN"
    private const val PHONE_LOGIN = "PHONE"

    /** The room the login started from, sent with the login. */
    var programId: Int? = null

    fun loginForMobile(phone: String, code: String, authToken: String? = null, dynamicCode: String? = null,
                       successCallBack: () -> Unit = {}, errorCallBack: (ResponseError) -> Unit = {}) {
        SessionManager.loginByMobile(phone, code, programId, authToken, dynamicCode, {
            recordLoginType(PHONE_LOGIN)
            successCallBack()
        }, errorCallBack)
    }

    fun loginForFastLogin(token: String, successCallBack: () -> Unit = {}, errorCallBack: () -> Unit = {}) {
        SessionManager.doLoginByFastLogin(token, programId, {
            recordLoginType(PHONE_LOGIN)
            successCallBack()
        }, errorCallBack)
    }

    fun loginForAnchor(account: String, psd: String, successCallBack: () -> Unit = {}, errorCallBack: () -> Unit = {}) {
        SessionManager.loginByAnchorAccount(account, psd, successCallBack, errorCallBack)
    }

    /**
     * A QQ or WeChat authorisation came back with its code: sign in with it.
     */
    fun loginSuccess(type: String, code: String) {
        when (type) {
            QQ_LOGIN -> SessionManager.doLoginByQQ(code, programId) { recordLoginType(QQ_LOGIN) }
            WX_LOGIN -> SessionManager.doLoginByWinXin(code, programId) { recordLoginType(WX_LOGIN) }
        }
    }

    /**
     * Starts the IM client, and connects it when the signed-in user has an IM token.
     */
    fun checkRongCloud(isFirstConnect: Boolean) {
        RongIMClient.init(CommonInit.getInstance().app,
                if (CommonInit.getInstance().baseUrl == BuildConfig.SERVICE_BASE_URL_PRODUCT) BuildConfig.RONGYUN_APP_KEY_PRODUCT else BuildConfig.RONGYUN_APP_KEY_TEST)
        if (SessionUtils.rongImToken.isNotEmpty()) {
            RongCloudManager.connectRongCloudServerWithComplete(isFirstConnect = isFirstConnect)
        }
    }

    private fun recordLoginType(type: String) {
        SharedPreferencesUtils.commitString(ParamConstant.LAST_LOGIN_TYPE, type)
    }
}
