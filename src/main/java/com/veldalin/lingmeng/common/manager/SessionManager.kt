/*
 * SessionManager is a single shared object that sends login and logout requests and applies their
 * results on this client. Each login method gets a device id, builds a form, and passes the
 * request to handleResponse with a subscriber whose success block runs loginSuccess before the
 * caller's callback. Its error block turns business codes into toasts, the blocked-account dialog,
 * an alert or events. The QQ and WeChat logins use object-wide flags to refuse a second call while
 * one is pending. Logout deletes the stored session, then disconnects the Rong IM client if it is
 * connected, then runs the caller's block.
 */
package com.veldalin.lingmeng.common.manager

import androidx.appcompat.app.AppCompatActivity

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.events.LoginErrorEvent
import com.veldalin.lingmeng.common.bean.events.LoginEvent
import com.veldalin.lingmeng.common.bean.events.NeedCheckDynamicCodeEvent
import com.veldalin.lingmeng.common.bean.form.MobileFastLoginForm
import com.veldalin.lingmeng.common.bean.form.MobileLoginForm
import com.veldalin.lingmeng.common.bean.form.NewQQOpenLoginForm
import com.veldalin.lingmeng.common.bean.form.NewWeixinOpenLoginForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.VerifyCodeForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.services.ShuMeiDeviceIdService
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.showErrorAlertView
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey

import java.net.SocketTimeoutException

import org.greenrobot.eventbus.EventBus

import io.rong.imlib.RongIMClient

object SessionManager : RequestCaller {

    /**
     * Created once per process from StringHelper.uuid() and returned by getRequestCallerId for
     * every request this object issues.
     */
    private val callerId: String = StringHelper.uuid()

    override fun getRequestCallerId(): String = callerId

    /**
     * Built through Requests.create on first use; it serves every login and logout call except the
     * verification-code branch of loginByMobile.
     */
    private val service: AppService by lazy { Requests.create(AppService::class.java) }

    /**
     * Used only when loginByMobile receives both an authToken and an authCode.
     */
    private val mUservice: UserService by lazy { Requests.create(UserService::class.java) }

    var isCheckSession = false

    fun doCheckSessionWithSuccessBlock(callback: () -> Unit = {}) {
    }

    /**
     * These flags live on the singleton, so they are shared by every screen that starts a QQ or
     * WeChat login.
     */
    private var qqLogining = false
    private var wxLogining = false

    /**
     * The guard drops a second call while wxLogining is set, and the withFinalCall block clears
     * it. Until that block runs, later calls return without sending a request.
     */
    fun doLoginByWinXin(code: String, programId: Int? = null, callback: () -> Unit = {}) {
        if (wxLogining) return
        wxLogining = true
        //取不到设备ID时传空串
        val deviceId = (ProviderPoolManager.getService("/lmapp/service/ShuMeiService") as? ShuMeiDeviceIdService)?.deviceId ?: ""
        val observable = service.loginByWeixin(NewWeixinOpenLoginForm(code, programId, deviceId))
        // The session is stored before the IM check. When Rong is CONNECTED, callback waits for
        // RongCloudManager.logout to finish; otherwise it runs at once.
        handleResponse(observable, makeSubscriber<NewSession> {
            this.loginSuccess(it, SOURCE_WEIXIN)
            if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongCloudManager.logout {
                    callback()
                }
            } else {
                callback()
            }
        }.ifError { e ->
            if (e is ResponseError && e.busiCode == 1370) {
                showBlockedDialog(e.busiMessage)
            } else {
                var errorInfo = e.message.toString()
                if (e is SocketTimeoutException) {
                    errorInfo = "连接超时,可能是网络不太好,您可以稍后重试"
                }
                // A ResponseError with busiCode 2000, for example, posts LoginErrorEvent(2000) and
                // shows its busiMessage in the alert.
                if (e is ResponseError) {
                    errorInfo = e.busiMessage
                    EventBus.getDefault().post(LoginErrorEvent(e.busiCode))

                }
                showErrorAlertView(0, "登陆出错!\n $errorInfo ")
            }
        }.withSpecifiedCodes(-1, 1370).withFinalCall {
            // Resets the guard that the top of doLoginByWinXin checks.
            wxLogining = false
        })
    }

    private var mFastLogining = false

    /**
     * Has no re-entry flag, unlike the QQ and WeChat logins. errCallback runs after every error,
     * once any toast or dialog has been started.
     */
    fun doLoginByFastLogin(loginToken: String, programId: Int? = null, callback: () -> Unit = {}, errCallback: () -> Unit) {

        val deviceId = (ProviderPoolManager.getService("/lmapp/service/ShuMeiService") as? ShuMeiDeviceIdService)?.deviceId ?: ""
        val observable = service.mobileQuickLogin(MobileFastLoginForm(loginToken, programId, deviceId))
        handleResponse(observable, makeSubscriber<NewSession> {
            this.loginSuccess(it, SOURCE_MOBILE)
            if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongCloudManager.logout {
                    callback()
                }
            } else {
                callback()
            }
        }.ifError { e ->
            var errorInfo = e.message.toString()
            if (e is SocketTimeoutException) {
                errorInfo = "连接超时,可能是网络不太好,您可以稍后重试"
            }
            // Only a ResponseError leads to a toast or dialog. The listed codes toast the server's
            // busiMessage, and any other code toasts errorInfo, which is e.message.toString()
            // here.
            if (e is ResponseError) {
                EventBus.getDefault().post(LoginErrorEvent(e.busiCode))
                when (e.busiCode) {
                    5015, 5011, 5012, 5010, 501 -> {
                        ToastUtils.show(e.busiMessage)
                    }
                    1370 -> {
                        showBlockedDialog(e.busiMessage)
                    }
                    else -> {
                        ToastUtils.show(errorInfo)
                    }
                }
            }
            errCallback()
        }.withSpecifiedCodes(5015, 5011, 5012, 5010, 501, 1370))
    }

    /**
     * Works like doLoginByWinXin, with qqLogining as its re-entry guard.
     */
    fun doLoginByQQ(code: String, programId: Int? = null, callback: () -> Unit = {}) {
        if (qqLogining) return
        qqLogining = true
        val deviceId = (ProviderPoolManager.getService("/lmapp/service/ShuMeiService") as? ShuMeiDeviceIdService)?.deviceId ?: ""
        val observable = service.loginByQQ(NewQQOpenLoginForm(code, programId, deviceId))

        handleResponse(observable, makeSubscriber<NewSession> {
            this.loginSuccess(it, SOURCE_QQ)
            if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongCloudManager.logout {
                    callback()
                }
            } else {
                callback()
            }
        }.ifError { e ->
            if (e is ResponseError && e.busiCode == 1370) {
                showBlockedDialog(e.busiMessage)
            } else {
                var errorInfo = e.message.toString()
                if (e is SocketTimeoutException) {
                    errorInfo = "连接超时,可能是网络不太好,您可以稍后重试"
                }
                if (e is ResponseError) {
                    errorInfo = e.busiMessage
                    EventBus.getDefault().post(LoginErrorEvent(e.busiCode))
                }
                showErrorAlertView(0, "登陆出错!\n $errorInfo ")
            }
        }.withSpecifiedCodes(-1, 1370).withFinalCall {
            qqLogining = false
        })
    }

    /**
     * Both credentials must be non-empty to take the verifyCode branch. With authToken "t" and
     * authCode "", the plain mobile login is sent.
     */
    fun loginByMobile(
            mobile: String,
            code: String,
            programId: Int? = null,
            authToken: String? = null,
            authCode: String? = null,
            callback: () -> Unit = {},
            errCallback: (ResponseError) -> Unit
    ) {
        val deviceId = (ProviderPoolManager.getService("/lmapp/service/ShuMeiService") as? ShuMeiDeviceIdService)?.deviceId ?: ""
        //有验证凭证和验证码时走验证码校验，否则走手机号登录
        val observable = if (authToken.isNullOrEmpty() || authCode.isNullOrEmpty()) {
            service.loginByMobile(MobileLoginForm(mobile, code, programId, deviceId))
        } else {
            mUservice.verifyCode(VerifyCodeForm(authToken, authCode))
        }
        handleResponse(observable, makeSubscriber<NewSession> {
            loginSuccess(it, SOURCE_OTHER)
            if (io.rong.imlib.RongIMClient.getInstance().currentConnectionStatus == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongCloudManager.logout {
                    callback()
                }
            } else {
                callback()
            }
        }.ifError { e ->
            var errorInfo = e.message.toString()
            if (e is SocketTimeoutException) {
                errorInfo = "连接超时,可能是网络不太好,您可以稍后重试"
            }
            when {
                e is ResponseError && e.busiCode != BusiConstant.CHECK_DYNAMIC_CODE -> {
                    EventBus.getDefault().post(LoginErrorEvent(e.busiCode))
                    when (e.busiCode) {
                        5015, 5011, 5012, 5010, 501 -> {
                            // In the verification-code branch these codes post the event but show
                            // no toast.
                            if (authToken.isNullOrEmpty() || authCode.isNullOrEmpty()) {
                                ToastUtils.show(e.busiMessage)
                            }
                        }
                        1370 -> {
                            showBlockedDialog(e.busiMessage)
                        }
                        else -> {
                            ToastUtils.show(errorInfo)
                        }
                    }

                }
                e is ResponseError && e.busiCode == BusiConstant.CHECK_DYNAMIC_CODE -> {
                    EventBus.getDefault().post(NeedCheckDynamicCodeEvent(e.message ?: ""))
                }
            }

            // Only a ResponseError reaches errCallback; a timeout, for instance, computes
            // errorInfo but gives the caller nothing.
            if (e is ResponseError) {
                errCallback(e)
            }
        }.withSpecifiedCodes(5015, 5011, 5012, 5010, 501, BusiConstant.CHECK_DYNAMIC_CODE, 1370, 503))
    }

    /**
     * The session is passed to SessionUtils before the common listener is called and before
     * LoginEvent is posted. The listener is skipped when commonListener is null.
     */
    fun loginSuccess(it: NewSession) {
        SessionUtils.saveSession(it)
        CommonInit.instance.commonListener?.loginSuccess(it)
        EventBus.getDefault().post(LoginEvent(BusiConstant.SUCCESS_LOGIN_RESULT_CODE))
    }

    /**
     * Labels passed as the source argument of the statistics onLoginSuccess call.
     */
    const val SOURCE_QQ = "QQ"
    const val SOURCE_WEIXIN = "微信"
    const val SOURCE_MOBILE = "本机号码"
    const val SOURCE_OTHER = "其他手机"
    /**
     * Applies the base login steps, then records the user and source in statistics, then stores
     * the newUser flag through SessionUtils.
     */
    fun loginSuccess(it: NewSession, source: String) {
        loginSuccess(it)
        //统计登录账号
        loginOrLogOut(true, it, source)
        SessionUtils.setNewUser(it.newUser)
    }

    fun loginByAnchorAccount(account: String, psd: String, callback: () -> Unit = {}, errCallback: () -> Unit) {
    }


    /**
     * Shows nothing when the current activity is missing or is not an AppCompatActivity. The
     * right-hand button opens the web page route with EXTRA_FLAG_DO_NOT_GO_HOME set to true.
     */
    internal fun showBlockedDialog(content: String) {
        (CommonInit.instance.currentActivity as? AppCompatActivity)?.let {
            NewAlertDialog(it)
                    .setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                    .setPromptFirstText("封禁提示")
                    .setPromptSecondText(content)
                    .setPromptBtnCancel("关闭")
                    .setPromptBtnRight("平台规范", color = R.color.textColor_alert_button_destructive)
                    .showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                                .withString(BusiConstant.PUSH_URL, "https://platform.example/activity/rules/userMgrSpec.html")
                                .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                                .navigation()
                    }))
        }
    }


    /**
     * Runs only when the logout request succeeds. It stores false under the
     * JUVENILES_PROTECT_CHECK preference and then deletes the session. doAfterLogout is called
     * only from the deleteSession callback, and only after the Rong logout when Rong is connected.
     */
    fun doLogout(doAfterLogout: () -> Unit) {

        handleResponse(service.logout(SessionForm()), makeSubscriber<VoidResult> {
            SharedPreferencesUtils.commitBoolean("JUVENILES_PROTECT_CHECK", false)
            SessionUtils.deleteSession {
                if (io.rong.imlib.RongIMClient.getInstance().currentConnectionStatus == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    RongCloudManager.logout {
                        doAfterLogout()
                    }
                } else {
                    doAfterLogout()
                }
            }
            // These run right after deleteSession is called, without waiting for its callback.
            loginOrLogOut(false)
            EventBus.getDefault().post(LoginEvent(BusiConstant.EXIT_LOGIN_RESULT_CODE))
        })

    }


    fun doCreateGuestSession(callback: (Boolean) -> Unit) {
    }

    /**
     * isLogin true :登录
     * isLogin false:登出
     */
    private fun loginOrLogOut(isLogin: Boolean, info: NewSession? = null, source: String? = null) {
        // A login call with null info records nothing. A null source is sent as an empty string,
        // and a missing IStatistics service skips each call through the safe call.
        if (isLogin && info != null) {
            LingMengService.getService(IStatistics::class.java)?.onSetUserInfo(info.userId.toString(), info.userLevel.toString(), info.royalLevel.toString())
            LingMengService.getService(IStatistics::class.java)?.onLoginSuccess(source ?: "", info.newUser)
        } else if (!isLogin) {
            // Logout replaces the user id, user level and royal level with empty strings.
            LingMengService.getService(IStatistics::class.java)?.onSetUserInfo("", "", "")
        }
    }
}
