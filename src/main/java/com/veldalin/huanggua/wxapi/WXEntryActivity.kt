/*
 * Receives WeChat SDK callbacks and passes responses to a WechatViewModel, which decides when to
 * close the screen or show an alert. The view model is prepared before the first intent is
 * handled, because onResp forwards to mViewModel and does nothing while it is null. Both onCreate
 * and onNewIntent hand the intent to the API object from AppInitUtils, with this activity as the
 * event handler.
 */
package com.veldalin.huanggua.wxapi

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

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {
    private var mViewModel: WechatViewModel? = null

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first so that mViewModel is already set when a response arrives through
        // handleIntent.
        prepareViewModel()
        logger.info("设置微信组件回调接口")
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the newest one.
        setIntent(intent)
        intent?.run {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        val wxapi = AppInitUtils.getWxApi()
        // If getWxApi returns null, the intent is ignored and no onResp call follows.
        wxapi?.handleIntent(intent, this)
    }


    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(WechatViewModel::class.java)
        mViewModel?.run {
            finish.observe(this@WXEntryActivity, Observer {
                if (it)
                    finish()
            })
        }
        mViewModel?.run {
            this.showDialog.observe(this@WXEntryActivity, Observer {
                var name = ""
                // A null or empty message becomes an empty string, so the dialog always gets a
                // non-null body.
                if (!TextUtils.isEmpty(it)) {
                    name = it
                }
                val myAlertDialog = MyAlertDialog(this@WXEntryActivity, true)
                myAlertDialog.showAlertWithOK(name, null, "提示", "确认");
            })
        }
    }


    override fun onReq(p0: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        mViewModel?.onEntryResp(resp)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideDialogs(this)
    }
}
