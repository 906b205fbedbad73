/*
 * LingMengInit is a process-wide singleton that wraps the common layer: it sets the SDK type and
 * base URL, starts common initialization, logs in, updates the nickname, reads the coin balance
 * and opens the live player. Requests are built through Requests.create and handled by
 * handleResponse subscribers. Outcomes are reported through the single stored LingMengListener as
 * numeric codes: 200 on success, busiCode for a ResponseError, and 10000 for any other error. Set
 * debug before init, because init reads it to pick the base URL. Set the listener before any
 * request, or its results are dropped.
 */
package com.veldalin.lingmeng.lmcore.init

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.form.EditUserForm
import com.veldalin.lingmeng.common.bean.form.HeartChatLoginForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.XinLiaoExchangeForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.manager.SessionManager
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.showErrorAlertView
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.HeartChatViewModel
import io.rong.imlib.RongIMClient
import java.net.SocketTimeoutException

class LingMengInit private constructor() : RequestCaller {

    /**
     * Each call returns a newly generated UUID, so the caller id differs from one call to the
     * next.
     */
    override fun getRequestCallerId(): String {
        return StringHelper.uuid()
    }


    companion object {
        @Volatile
        private var singleton: LingMengInit? = null

        fun getInstance(): LingMengInit = singleton ?: synchronized(LingMengInit::class.java) {
            singleton ?: LingMengInit().also {
                singleton = it
            }
        }

        /**
         * The property delegates to getInstance(). The JvmName is needed because its default JVM
         * getter name would clash with the explicit getInstance() method.
         */
        val instance: LingMengInit
            @JvmName("instanceValue") get() = getInstance()

        const val BAOMIHUA = "BAOMIHUA"
        const val XINLIAO = "XINLIAO"
    }


    fun setSdkType(type: String) {
        CommonInit.getInstance().let {
            it.setSdkType(type)
        }
    }


    var viewModel: HeartChatViewModel? = null
    private var listener: LingMengListener? = null

    fun setLingMengListener(listener: LingMengListener) {
        this.listener = listener
    }

    fun getLingMengListener(): LingMengListener? {
        return listener
    }

    var debug = false
    var mainActivity: Activity? = null

    val IMAGE_SERVER_URL = "http://cdn.media-host.example/"

    val VIDEO_SERVEL_URL = "http://video.media-host.example/"

    /**
     * Common setup runs only in the main process, so other processes of the same application skip
     * it. The base URL is chosen from the current value of debug.
     */
    fun init(application: Application) {
        if (LMUtils.isMainProcess(application)) {
            CommonInit.getInstance().setBaseUrlByMode(debug)
            CommonInit.getInstance().init(application)

        }

    }


    /**
     * This does nothing until viewModel has been assigned, and the same is true of exchange below.
     */
    fun setActivity(activity: Activity) {

        viewModel?.let {
            it.setActivity(activity)
        }

    }

    fun exchange(fee: Int, orderId: String, openId: String) {
        viewModel?.exchange(XinLiaoExchangeForm(fee, orderId, openId))
    }

    /**
     * With clear set, the stored session is deleted before the registered-user check. Otherwise an
     * already registered user returns here with no request and no loginCallBack.
     */
    fun login(nickname: String? = "", headpic: String? = "", openid: String? = "", sex: String? = "", clear: Boolean = false) {
        if (clear) {
            SessionUtils.deleteSession()
        }
        if (SessionUtils.getIsRegUser()) {
            return
        }

        Requests.create(AppService::class.java)
                .loginByHeartChat(HeartChatLoginForm(nickname ?: "", headpic ?: "", openid
                        ?: "", sex ?: "")).handleResponse(SessionManager.makeSubscriber<NewSession> {
                    SessionManager.loginSuccess(it)
                    // After the new session is stored, an existing RongCloud connection is logged
                    // out.
                    val connectionStatus = RongIMClient.getInstance().currentConnectionStatus
                    if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                        RongCloudManager.logout()
                    }
                    getInstance().getLingMengListener()?.loginCallBack(200)

                }.ifError {
                    // The message starts as the throwable's text and is replaced by a timeout
                    // notice for SocketTimeoutException, or by busiMessage for a ResponseError.
                    // The listener gets busiCode in the ResponseError case and 10000 in every
                    // other case.
                    var errMsg = it.message.toString()
                    if (it is SocketTimeoutException) {
                        errMsg = "连接超时,可能是网络不太好,您可以稍后重试"
                    }
                    if (it is ResponseError) {
                        errMsg = it.busiMessage
                        getInstance().getLingMengListener()?.loginCallBack(it.busiCode)
                    } else {
                        //随意一个错误码
                        getInstance().getLingMengListener()?.loginCallBack(10000)
                    }
                    // The alert is shown only outside SDK mode. Inside SDK mode, the listener code
                    // is the only signal.
                    if (!CommonInit.getInstance().inSDK) {
                        showErrorAlertView(0, "登陆出错!\n $errMsg ")
                    }
                    it.printStackTrace()
                }.withSpecifiedCodes(-1))
    }

    /**
     * The argument is sent as the nickname field of the edit form. On success the listener
     * receives 200 and "更新成功".
     */
    fun updateNickName(mySign: String) {
        val editUserForm = EditUserForm()
        editUserForm.nickname = mySign
        Requests.create(UserService::class.java).editUser(editUserForm)
                .handleResponse(makeSubscriber<VoidResult> {
                    listener?.updateNickNameListener(200, "更新成功")
                }.ifError {
                    if (it is ResponseError) {
                        listener?.updateNickNameListener(it.busiCode, it.busiMessage)
                    }else{
                        listener?.updateNickNameListener(10000)
                    }
                    it.printStackTrace()
                }.withSpecifiedCodes(501))
    }


    /**
     * On success the balance goes to the listener first and is then saved through BalanceUtils. On
     * error the stack trace is printed and the listener gets no callback.
     */
    fun getBalance() {
        Requests.create(LiveRoomService::class.java).getUserCoin(SessionForm()).handleResponse(makeSubscriber<BeansResult> {
            getInstance().getLingMengListener()?.balance(it.beans)
            BalanceUtils.saveBalance(it.beans)
        }.ifError {
            it.printStackTrace()
        })
    }

    fun programClick(activity: Activity, data: ProgramLiveInfo) {

        // The player opens when not running as an SDK, or when the user is registered. Otherwise
        // the listener's notLogin is called and nothing starts.
        if (!CommonInit.getInstance().inSDK || SessionUtils.getIsRegUser()) {
            val intent = Intent(activity, PlayerActivity::class.java)
            intent.putExtra(IntentParamKey.PROGRAM_ID.name, data.programId)
            intent.putExtra(BusiConstant.PICID, data.coverPic)
            activity.startActivity(intent)
        } else {
            LingMengInit.getInstance().getLingMengListener()?.notLogin()
        }
    }

    fun getUserId(): Int {
        return SessionUtils.getUserId()
    }

    /**
     * The logout completion callback is empty, so no listener is told when logout finishes.
     */
    fun clearUserInfo() {
        SessionManager.doLogout({})
    }
}
