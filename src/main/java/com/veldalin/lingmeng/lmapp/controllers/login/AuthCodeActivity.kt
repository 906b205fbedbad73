/*
 * Shows a screen that switches a dynamic-code login protection on or off. initViews builds the
 * view model and then seeds its currentStatus from the launch intent. An observer on currentStatus
 * swaps the status image. Tapping view_bg asks for confirmation: when protection is on, confirming
 * closes it directly; when it is off, confirming fetches an auth URL, and the authUrlBean observer
 * opens a mini program with it. DynamicCodeEvent posts from other classes also update
 * currentStatus.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.events.DynamicCodeEvent
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.business.support.WXApiManager
import com.veldalin.lingmeng.lmapp.viewmodel.AuthCodeViewModel
import kotlinx.android.synthetic.main.activity_auth_code.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource

/**
 * 动态验证码开启页面
 */
class AuthCodeActivity : BaseActivity() {
    companion object {
        const val CONST_STATUS = "CONST_STATUS"

        /**
         * Passes the current protection state under CONST_STATUS so the screen opens showing that
         * state.
         */
        fun newInstance(activity: Activity, status: Boolean) {
            val intent = Intent(activity, AuthCodeActivity::class.java).apply {
                putExtra(CONST_STATUS, status)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Resolved when the activity is created; initViews assumes text_blue occurs inside
     * attention_two.
     */
    private val attention_two = GlobalUtils.getString(R.string.auth_code_attention)
    private val text_blue = GlobalUtils.getString(R.string.get_code_blue_content)

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_code
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        tvTitle.text = "动态码开启设置"
        val span_two = SpannableStringBuilder(attention_two)
        // The span covers the first occurrence of text_blue; if it starts at 10 and is 4 chars
        // long, the colour covers 10 up to 14.
        val indexFrom = attention_two.indexOf(text_blue)
        val indexTo = indexFrom + text_blue.length
        span_two.setSpan(ForegroundColorSpan(GlobalUtils.formatColor("#007AFF")), indexFrom, indexTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_attention_two.text = span_two
        // A missing extra or intent falls back to false, which shows the open image.
        viewModel?.currentStatus?.value = intent?.getBooleanExtra(CONST_STATUS, false) ?: false
    }

    private var viewModel: AuthCodeViewModel? = null

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AuthCodeViewModel::class.java)
        // true shows the close image and false the open one; a null value changes nothing.
        viewModel?.currentStatus?.observe(this, Observer {
            it?.let { status ->
                if (status) {
                    iv_status.imageResource = R.mipmap.content_close_dynamic_code
                } else {
                    iv_status.imageResource = R.mipmap.content_open_dynamic_code
                }
            }
        })
        viewModel?.authUrlBean?.observe(this, Observer {
            it?.let { info ->
                WXApiManager.awakenMini(this, info.miniUserName, info.dynamicCodeUrl)
            }
        })
    }

    override fun initEvents(rootView: View) {
        ivback.onClickNew {
            finish()
        }
        view_bg.onClickNew {
            //主播的不能关闭
            if (SessionUtils.getUserType() == BusiConstant.UserType.anchor) {
                ToastUtils.show("主播账号不可关闭动态保护")
                return@onClickNew
            }
            // Both texts read the status at tap time, so the dialog describes the action that
            // confirming will take.
            val handleText = if (viewModel?.currentStatus?.value == true) "关闭动态保护" else "开启动态保护"
            val currentText = if (viewModel?.currentStatus?.value == true) "关闭动态保护后。登录星糖直播APP时，不需要验证动态码" else "开启动态保护后，使用手机号登录星糖直播APP时，需要验证动态码"
            // The first callback is empty, so cancelling does nothing; the second runs on confirm.
            MyAlertDialog(this).showAlertWithOKAndCancel(currentText, MyAlertDialog.MyDialogCallback({
            }, {
                if (viewModel?.currentStatus?.value == true) {
                    viewModel?.closeCode()
                } else {
                    viewModel?.getAuthUrl()
                }
            }), handleText, "确定")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dynamicCodeSwitch(event: DynamicCodeEvent) {
        // Events whose from is this class are skipped, so only changes reported elsewhere update
        // the status.
        if(event.from == AuthCodeActivity::class.java)return
        viewModel?.currentStatus?.value = event.status
    }

    /**
     * Registers with EventBus so dynamicCodeSwitch receives events.
     */
    override fun isRegisterEventBus() = true

    override fun needCheckYounger() = false
}
