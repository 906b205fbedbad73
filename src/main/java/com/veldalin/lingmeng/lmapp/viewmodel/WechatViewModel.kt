/*
 * Handles each WeChat response that WXEntryActivity passes on, first clearing the session's
 * WeChat-in-use flag. A denied or failed response publishes WeChat's message to showDialog and
 * stops. A successful response is dispatched by its type, and every other path ends by setting
 * finish.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.veldalin.lingmeng.common.bean.events.BindStatausEvent
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmapp.business.support.LoginManager
import com.veldalin.lingmeng.lmapp.business.support.WXApiManager
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's answers to WXEntryActivity: a sign-in code (sign in, or bind WeChat when a page asked
 * for it) or a share result. A refusal shows its reason; otherwise the screen closes.
 */
class WechatViewModel : BaseViewModel() {

    val finish: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val showDialog: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun onEntryResp(resp: BaseResp?) {
        SessionUtils.setWeiXinUse(false)
        // A null resp has a null errCode that matches none of these codes, so it skips straight to
        // finish.
        if (resp?.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED || resp?.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
            showDialog.value = resp.errStr ?: "微信授权失败"
            return
        }
        if (resp?.errCode == BaseResp.ErrCode.ERR_OK) {
            when (resp) {
                is SendAuth.Resp -> if (GlobalUtils.getBindStatus()) {
                    // An empty string is sent when WeChat gives no code.
                    EventBus.getDefault().post(BindStatausEvent(code = resp.code ?: ""))
                } else {
                    LoginManager.loginSuccess(LoginManager.WX_LOGIN, resp.code ?: "")
                }
                is SendMessageToWX.Resp -> WXApiManager.shareSuccess()
            }
        }
        // Reached after success, cancel or any other code, but never after the error dialog.
        finish.value = true
    }
}
