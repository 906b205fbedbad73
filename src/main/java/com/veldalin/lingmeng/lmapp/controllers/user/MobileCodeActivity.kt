/*
 * Handles phone verification by SMS code. The phone number arrives as an intent extra, the send
 * button asks LoginViewModel for a code, and a true tickState starts a countdown that disables
 * that button. Typing four or more characters shows a non-cancelable loading dialog and submits
 * the code. A true checkCodeStatus routes to the login page with two boolean flags. The countdown
 * subscription lives in mCodeDisposable and is disposed in onDestroy.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.controllers.login.LoginNewActivity
import com.veldalin.lingmeng.lmapp.viewmodel.LoginViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.sdk23.listeners.textChangedListener
import org.jetbrains.anko.textColor

/**
 * @description 手机验证码页面
 */
class MobileCodeActivity : BaseActivity() {
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, which is still what both view model calls
        // receive.
        mMobileNum = intent.getStringExtra(IntentParamKey.PHONE_NUMBER.name) ?: ""
        // Starts with the send button enabled and in its yellow style.
        setEnabled(true)
        prepareViewModel()
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        mViewModel?.let {
            // Only a true value starts the countdown, while false or null leaves the button as it
            // is.
            it.tickState.observe(this, Observer {
                if (it == true) {
                    startCountDown()
                }
            })

            it.checkCodeStatus.observe(this, Observer {
                it?.let {
                    if (it) {
                        val postcard = ARouter.getInstance().build("/lmapp/activity/LoginNewActivity")
                        val bundle = Bundle()
                        bundle.putBoolean("CHECK_MOBILE", true)
                        bundle.putBoolean(IntentParamKey.IS_JUMP_SETTING.name, true)
                        postcard.with(bundle).navigation()
                    }
                    // Runs for both true and false results, so a failed check also closes the
                    // dialog. A null value skips the whole block, and the dialog stays open.
                    mLoadingDialog?.dismiss()
                }
            })
        }

    }


    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.iv_close).onClickNew { finish() }
        findViewById<TextView>(R.id.btn_code).onClickNew {
            mViewModel?.startGetValidCode(mMobileNum)
        }
        findViewById<EditText>(R.id.et_phone_code).textChangedListener {
            afterTextChanged {
                // This runs on every edit once the length is at least four, so typing a fifth
                // character submits again.
                if (it != null && it.length >= 4) {
                    // The dialog is created once and reused. The isShowing check keeps a repeat
                    // submit from showing it twice.
                    mLoadingDialog = mLoadingDialog ?: LoadingDialog(this@MobileCodeActivity).apply { setCancelable(false) }
                    if (mLoadingDialog?.isShowing == false) {
                        mLoadingDialog?.showDialog("请稍后...")
                    }

                    mViewModel?.checkMobileCode(mMobileNum, findViewById<EditText>(R.id.et_phone_code).text.toString())

                    if (ScreenUtils.isSoftInputShow(this@MobileCodeActivity)) {
                        ScreenUtils.hideSoftInput(this@MobileCodeActivity)
                    }
                }

            }
        }
    }

    /**
     * Holds the running countdown so onDestroy can stop it.
     */
    private var mCodeDisposable: Disposable? = null

    private fun startCountDown() {
        setEnabled(false)
        ToastUtils.show(R.string.send_code_success)
        //倒计时
        mCodeDisposable = Observable.intervalRange(1, LoginNewActivity.MAXCOUNT, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { LoginNewActivity.MAXCOUNT + 1 - it }
                .subscribe({
                    // intervalRange emits 1 to MAXCOUNT once per second, starting at once, and map
                    // turns each value into MAXCOUNT + 1 − it. If MAXCOUNT were 60, the label
                    // would count from 60s down to 1s.
                    findViewById<TextView>(R.id.btn_code).text = "重新发送(${it}s)"
                }, {}, {
                    // On completion, the button is enabled again and its original label is
                    // restored.
                    setEnabled(true)
                    findViewById<TextView>(R.id.btn_code).text = "获取验证码"
                })
    }

    /**
     * Keeps the enabled state and the colors in step: yellow with white text when enabled, grey
     * with dark grey text when disabled.
     */
    private fun setEnabled(enable: Boolean) {
        findViewById<TextView>(R.id.btn_code).isEnabled = enable
        if (enable) {
            findViewById<TextView>(R.id.btn_code).setViewBgDrawable("#FFBE00", 22, ViewOperators.NONE)
            findViewById<TextView>(R.id.btn_code).textColor = GlobalUtils.getColor(R.color.white)
        } else {
            findViewById<TextView>(R.id.btn_code).setViewBgDrawable("#DEDEDE", 22, ViewOperators.NONE)
            findViewById<TextView>(R.id.btn_code).textColor = GlobalUtils.getColor(R.color.black_999)
        }
    }

    private var mMobileNum = ""

    private var mViewModel: LoginViewModel? = null
    private var mLoadingDialog: LoadingDialog? = null


    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so they no longer update views after the activity is gone.
        mCodeDisposable?.dispose()
    }

    override fun getLayoutId(): Int = R.layout.activity_mobile_code

}
