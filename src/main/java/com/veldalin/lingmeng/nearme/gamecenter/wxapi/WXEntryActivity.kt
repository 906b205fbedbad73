/*
 * Receives results that WeChat sends back to the app. Each incoming intent, whether from onCreate
 * or onNewIntent, goes to AppInitUtils.wxApi with this activity as the handler. That handler
 * passes responses on to WechatViewModel through onResp. The activity observes the view model's
 * finish and showDialog values to close itself or show an alert.
 */
package com.veldalin.lingmeng.nearme.gamecenter.wxapi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.suger.hideDialogs
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import com.veldalin.lingmeng.lmapp.viewmodel.WechatViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 声明 WXEntryActivity，负责接收微信终端通过Intent返回来的数据
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {


    private var mViewModel: WechatViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before handleIntent runs. Otherwise onResp finds mViewModel
        // null and the safe call drops the response.
        prepareViewModel()
        logger.info("设置微信组件回调接口")
        intent.run {
            handleIntent(this)
        }
    }

    override fun getLayoutId() = 0

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // started the activity.
        setIntent(intent)
        intent?.run {
            handleIntent(this)
        }
    }

    private fun handleIntent(intent: Intent) {
        // When wxApi is null, the intent is ignored.
        AppInitUtils.wxApi?.handleIntent(intent, this)
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(WechatViewModel::class.java)
        mViewModel?.finish?.observe(this, Observer {
            if (it) {
                finish()
            }
        })
        mViewModel?.showDialog?.observe(this, Observer {
            // A null or empty message is shown as an empty alert body.
            var msg = ""
            if (TextUtils.isEmpty(it)) {
                msg = ""
            } else msg = it!!
            MyAlertDialog(this, true).showAlertWithOK(msg, null, "提示", "确认")
        })
    }

    override fun onResp(resp: BaseResp?) {
        mViewModel?.onEntryResp(resp)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideDialogs()
    }
}
