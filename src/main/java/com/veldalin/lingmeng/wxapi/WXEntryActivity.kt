/*
 * Acts as a screen with no layout that receives WeChat SDK callbacks: each incoming intent is
 * handed to the shared API object, which calls back into onReq/onResp. Responses with type 19 are
 * handled here by routing to the main page or the code check screen. All other responses go to
 * WechatViewModel, whose finish and showDialog LiveData are observed here to close the activity or
 * show an alert.
 */
package com.veldalin.lingmeng.wxapi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.suger.hideDialogs
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import com.veldalin.lingmeng.lmapp.controllers.login.CodeCheckActivity
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmapp.viewmodel.WechatViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var mViewModel: WechatViewModel? = null

    override fun getLayoutId() = 0

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before the intent is handled, so that a response delivered
        // during handling reaches onEntryResp instead of being dropped by the null-safe call.
        prepareViewModel()
        logger.info("设置微信组件回调接口")
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest one, not the
        // launching intent.
        setIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }

    /**
     * Passes the intent to the WeChat API, which calls back into this IWXAPIEventHandler
     */
    private fun handleIntent(intent: Intent) {
        val wxApi = AppInitUtils.wxApi
        // If the API object was never initialised, the intent is silently ignored.
        wxApi?.handleIntent(intent, this)
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(WechatViewModel::class.java)
        mViewModel?.finish?.observe(this, Observer<Boolean> {
            if (it!!)
                finish()
        })
        mViewModel?.showDialog?.observe(this, Observer<String> {
            var msg: String? = it
            // A null or empty message still shows the alert, with blank text.
            if (TextUtils.isEmpty(msg)) {
                msg = ""
            }
            val dialog = MyAlertDialog(this, true)
            dialog.showAlertWithOK(msg!!, null, "提示", "确认")
        })
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == 19) {
            SessionUtils.setWeiXinUse(false)
            // A registered user goes to MainActivity; otherwise CodeCheckActivity opens.
            if (SessionUtils.getIsRegUser()) {//已注册，进入首页
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, CodeCheckActivity::class.java)
                startActivity(intent)
            }
            finish()
        } else {
            // Null responses also reach the view model.
            mViewModel?.onEntryResp(resp)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        hideDialogs()
    }
}
