/*
 * Receives WeChat SDK callbacks. Each intent, whether at creation or when the activity is reused,
 * goes to the shared wxApi, which calls back onResp. Responses are forwarded to WechatViewModel,
 * whose finish and showDialog LiveData close the activity or show an alert. The view model must be
 * prepared before the first intent is handled.
 */
package com.veldalin.yingtao.wxapi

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
 * 微信回调接口
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {
    private var mViewModel: WechatViewModel? = null

    override fun getLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before handleIntent so that onResp finds mViewModel set; otherwise the safe
        // call silently drops the response.
        prepareViewModel()
        logger.info("设置微信组件回调接口")
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest callback.
        setIntent(intent)
        intent?.let {
            handleIntent(it)
        }
    }

    private fun handleIntent(intent: Intent) {
        AppInitUtils.wxApi?.handleIntent(intent, this)
    }


    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(WechatViewModel::class.java)
        //关闭
        mViewModel?.finish?.observe(this, Observer<Boolean> {
            if (it) {
                finish()
            }
        })
        // 显示
        mViewModel?.showDialog?.observe(this, Observer<String> {
            // A null or empty message becomes an empty string, so the non-null assertion cannot
            // throw.
            val msg = if (TextUtils.isEmpty(it)) "" else it!!
            MyAlertDialog(this, true).showAlertWithOK(msg, null, "提示", "确认")
        })
    }


    override fun onReq(p0: BaseReq?) {

    }

    override fun onResp(p0: BaseResp?) {
        mViewModel?.onEntryResp(p0)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        hideDialogs()
    }

}
