/*
 * Runs a phone login screen in which the user enters a phone number and either a code or a
 * password, and LoginViewModel does the network work. Tapping get_code checks the phone number and
 * asks the view model to send a code. When the view model's tickState turns true, a 60-second
 * countdown starts on that button. Tapping login_btn checks that both fields are non-empty, shows
 * the loading dialog and starts the login. The loginState result then closes the dialog, and
 * closes the screen too on success. The countdown's Disposable is shared by startTick, stopTick
 * and onDestroy.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.VerificationUtils
import com.veldalin.lingmeng.lmapp.viewmodel.LoginViewModel
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 主播账号登录
 */
class LoginAnchorAccountActivity : BaseActivity() {

    /**
     * Holds the running countdown subscription, which startTick replaces and stopTick disposes.
     */
    var disposable: Disposable? = null

    private lateinit var viewModel: LoginViewModel

    /**
     * Built lazily on first use, with this activity as its context.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_anchor_account
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "快捷登录"
        // Builds HTML markup that shows the resource string in gray and the agreement title in
        // pink, and Html.fromHtml turns it into styled text.
        val rule = "<font color='#999999'>" +
                CommonInit.instance.getApp().resources.getString(R.string.register_rule_03) +
                "</font><font color='#e482ec'>" + "《用户注册协议》" + "</font>"
        val register_ruler = findViewById<TextView>(R.id.register_ruler)
        register_ruler.setText(Html.fromHtml(rule))
    }

    /**
     * Both observers are bound to this activity's lifecycle. Only a true tickState starts the
     * countdown, while loginState sends true to loginSuccess and false or null to loginError.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this@LoginAnchorAccountActivity)
            .get(LoginViewModel::class.java)
        viewModel.tickState.observe(this, Observer { tickStart ->
            if (tickStart == true) {
                startTick()
            }
        })

        viewModel.loginState.observe(this, Observer {
            if (it == true) {
                loginSuccess()
            } else {
                loginError()
            }
        })
    }


    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.ivback).onClick {
            closeKeyBoard()
            finish()
        }

        findViewById<TextView>(R.id.register_ruler).onClickNew {
            //显示用户注册协议
            PushWebActivity.gotoRegisterRule(this)
        }

        // A code is requested only when checkPhone passes, so an invalid number never reaches the
        // view model.
        findViewById<TextView>(R.id.get_code).onClickNew {
            val phoneNum = findViewById<EditText>(R.id.phone_num).text.toString()
            val valid = checkPhone(phoneNum)
            if (valid) {
                viewModel.startGetValidCode(phoneNum)
            }
        }
        findViewById<Button>(R.id.login_btn).onClickNew {
            val account = findViewById<EditText>(R.id.phone_num).text.toString()
            val psd = findViewById<EditText>(R.id.code_num).text.toString()
            // canLogin1 checks only that each field is non-empty and does not check the phone
            // number's format.
            val canLogin = canLogin1(account, psd)
            if (canLogin) {
                // The guard keeps repeated taps from showing the dialog again while it is already
                // up.
                if (!loadingDialog.isShowing) {
                    loadingDialog.showDialog(false)
                }
                viewModel?.startLoginByAnchorAccount(account, psd)
            }
        }

    }

    /**
     * Checks for an empty value first, so blank input gets the empty-number toast rather than the
     * invalid-format one, and any failure returns false after showing a toast.
     */
    private fun checkPhone(phone: String): Boolean {
        if (phone.isEmpty()) {
            ToastUtils.show("手机号不能为空")
            return false
        }
        val valid = VerificationUtils.matcherPhoneNum(phone)
        if (!valid) {
            ToastUtils.show("手机号不合法")
            return false
        }
        return true
    }

    /**
     * Runs the same phone checks as checkPhone and then also rejects an empty code.
     */
    private fun canLogin(phone: String, code: String): Boolean {
        if (phone.isEmpty()) {
            ToastUtils.show("手机号不能为空")
            return false
        }
        val valid = VerificationUtils.matcherPhoneNum(phone)
        if (!valid) {
            ToastUtils.show("手机号不合法")
            return false
        }
        if (code.isEmpty()) {
            ToastUtils.show("验证码不能为空")
            return false
        }
        return true
    }

    private fun canLogin1(
        phone: String,
        psd: String
    ): Boolean {
        if (phone.isEmpty()) {
            ToastUtils.show("账号不能为空")
            return false
        }
        if (psd.isEmpty()) {
            ToastUtils.show("密码不能为空")
            return false
        }
        return true
    }

    fun startTick() {
        // Disabling the button first blocks a second code request while the countdown runs.
        findViewById<TextView>(R.id.get_code).isEnabled = false
        // Disposes any previous countdown so that two timers never write the button label at once.
        stopTick()
        // intervalRange(1, 60, 0, 1s) emits 1 through 60 at once and then once per second, and the
        // map turns them into 60 down to 1. For example, the first emission 1 shows "60 s" and the
        // last, 60, shows "1 s". The stream is also cut off at DESTROY.
        disposable = Observable.intervalRange(1, MAXCOUNT, 0, 1, TimeUnit.SECONDS)
            .bindUntilEvent(this@LoginAnchorAccountActivity, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                MAXCOUNT + 1 - it
            }.subscribe({
                findViewById<TextView>(R.id.get_code).text = "${it} s"

            }, {
            }, {
                // On completion the button becomes usable again and its label is reset.
                logger.info("倒计时完成了----")
                findViewById<TextView>(R.id.get_code).isEnabled = true
                findViewById<TextView>(R.id.get_code).text = "获取验证码"
            })
    }

    fun stopTick() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown before the activity is torn down, then asks the view model to close
        // its GeeTest.
        stopTick()
        viewModel?.closeGeeTest()
        logger.info("onDestroy")
        super.onDestroy()
    }


    fun closeKeyBoard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the phone field's window token to hide the soft keyboard.
        manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.phone_num).windowToken, 0)
    }

    fun loginSuccess() {
        loadingDialog.dismiss()
        closeKeyBoard()
        finish()
    }

    fun loginError() {
        // Dismisses only a dialog that is showing, because a login may fail without the dialog
        // having been opened.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    companion object {
        /**
         * Length of the code countdown in seconds, as a Long for intervalRange.
         */
        val MAXCOUNT = 60L
    }

}
