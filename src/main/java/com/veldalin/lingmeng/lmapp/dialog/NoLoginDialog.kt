/*
 * Shows a login prompt dialog for an Activity, with buttons that lead to phone login, WeChat login
 * or the registration rules page. initView looks up the views and initEvents registers this dialog
 * as their click listener, so every click lands in onClick. onClick starts the chosen flow and
 * then dismisses, unless setNoClose was called.
 */
package com.veldalin.lingmeng.lmapp.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmapp.business.support.WXApiManager
import com.veldalin.lingmeng.lmapp.controllers.login.LoginNewActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

class NoLoginDialog(
        context: Activity, themeResId: Int? = R.style.Alert_Dialog,
        dwto: Boolean = true,
) : AppBaseDialog(context, dwto, themeResId!!) {

    //是否有关闭按钮？
    private var noClose = false
    private var qqLogin: View? = null
    private var phoneLogin: View? = null
    private var registerRule: TextView? = null
    private var weixinBtn: ImageView? = null
    private var dialog_cancel: ImageView? = null

    var mActivity: Activity? = null

    constructor(context: Activity, dissmissWhenTouchOutSide: Boolean = true) : this(context, R.style.Alert_Dialog, dissmissWhenTouchOutSide)

    init {
        mActivity = context
    }

    override fun initView() {
        phoneLogin = window?.findViewById(R.id.phone_login)
        qqLogin = window?.findViewById(com.veldalin.lingmeng.lmcore.R.id.qq_login)
        registerRule = window?.findViewById(com.veldalin.lingmeng.lmcore.R.id.register_rule)
        weixinBtn = window?.findViewById(R.id.weixin_btn)
        dialog_cancel = window?.findViewById(R.id.dialog_cancel)
    }

    /**
     * Needs initView to have run first and every id to exist in the window's layout; a missing
     * view makes the !! throw here.
     */
    override fun initEvents() {
        qqLogin!!.setOnClickListener(this)
        phoneLogin!!.setOnClickListener(this)
        weixinBtn!!.setOnClickListener(this)
        registerRule!!.setOnClickListener(this)
        dialog_cancel!!.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        // Without an Activity, nothing is launched and the dialog is not dismissed either.
        if (mActivity == null) {
            return
        }
        when (v.id) {
            R.id.phone_login -> {
                ULog.i("开始跳转手机注册或登录")
                mActivity!!.startActivity(Intent(mActivity, LoginNewActivity::class.java))
            }
            R.id.weixin_btn -> {
                WXApiManager.doLogin(mActivity!!)
            }
            com.veldalin.lingmeng.lmcore.R.id.register_rule -> {
                PushWebActivity.gotoRegisterRule(mActivity!!)
            }
        }
        // Ids with no branch above, such as dialog_cancel, reach only this step and just close the
        // dialog.
        if (!noClose) {
            dismiss()
        }
    }

    /**
     * 设置无关闭按钮
     */
    fun setNoClose() {
        // If this is called before initView, dialog_cancel is still null and nothing is hidden,
        // but the flag still keeps clicks from dismissing.
        dialog_cancel?.hide()
        noClose = true
    }

    override fun getLayoutId() = R.layout.dialog_not_login
}
