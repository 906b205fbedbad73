/*
 * Runs a phone-number and verification-code screen in one of three modes chosen by intent extras:
 * mobile check, leaving adolescent mode, or plain login. Input is checked locally, and then
 * LoginViewModel does the requests. The activity observes the view model's LiveData and reacts by
 * starting a 60-second resend countdown, hiding the loading dialog, posting EventBus events or
 * closing. The countdown and the delayed keyboard-open subscriptions are kept in fields and
 * disposed in onDestroy, together with viewModel.closeGeeTest(). An EventBus subscriber forwards
 * NeedCheckDynamicCodeEvent to CodeCheckActivity.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.EditText

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.events.BindStatausEvent
import com.veldalin.lingmeng.common.bean.events.NeedCheckDynamicCodeEvent
import com.veldalin.lingmeng.common.bean.events.NoticeRefreshSetting
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.VerificationUtils
import com.veldalin.lingmeng.lmapp.controllers.user.SettingActivity
import com.veldalin.lingmeng.lmapp.viewmodel.LoginViewModel
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk23.listeners.textChangedListener

/**
 * ARouter opens this activity by this path.
 */
@Route(path = "/lmapp/activity/LoginNewActivity")
class LoginNewActivity : BaseActivity() {

    private lateinit var viewModel: LoginViewModel
    var disposable: Disposable? = null
    var mIsCountting = false

    /**
     * Created on first use, which is the first call to isShowLoadingView.
     */
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Read from the "CHECK_MOBILE" extra. Both initViews and the login click test it before
     * mIsAdolescentModel, so it wins when both extras are true.
     */
    private var checkMobile = false
    private var mIsFinishSetting = false//是否需要跳转到设置页
    private var mIsAdolescentModel = false//是否从青少年模式进入
    private var mIsH5BindStatus = false//是否从h5绑定进入

    companion object {
        /**
         * The countdown length in seconds, used both as the number of ticks and as the base the
         * remaining time is counted down from.
         */
        val MAXCOUNT: Long = 60  //60秒
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Sets RESULT_CANCELED when the ON_DESTROY lifecycle event reaches this observer. Every
        // other event is ignored.
        lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    setResult(Activity.RESULT_CANCELED)
                }
                else -> {
                }
            }
        })

        initViewModel()

        // The extras must be read before the branch below, because they choose the title, hint and
        // button text.
        checkMobile = intent.getBooleanExtra("CHECK_MOBILE", false)
        mIsFinishSetting = intent.getBooleanExtra(IntentParamKey.IS_JUMP_SETTING.name, false)
        mIsAdolescentModel = intent.getBooleanExtra("AdolescentModel", false)
        mIsH5BindStatus = intent.getBooleanExtra("H5Bind", false)
        if (checkMobile) {
            tvTitle.text = getString(R.string.check_mobile_numble)
            tv_mobile_attention.hide()
            login_btn.text = getString(R.string.sure)
        } else if (mIsAdolescentModel) {
            tvTitle.hide()
            tvAdolescentTitle.show()
            tvAdolescentDesc.show()
            tv_mobile_attention.text = "若账号未绑定手机，验证成功后会自动绑定该账号"
            login_btn.text = getString(R.string.sure)
        } else {
            tvTitle.text = getString(R.string.phone_login)
            tv_mobile_attention.show()
            login_btn.text = getString(R.string.login)
        }
        // Runs after all three branches, so every mode gets an 18sp title.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

    }


    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        // Scoped to this activity, so the same LoginViewModel instance backs all observers below.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // Only a true value starts the countdown. False or null leaves the button as it is.
        viewModel.tickState.observe(this, Observer {
            if (it != null && it) {
                startTick()
            }
        })
        // The else branch also catches null, so a null loginState hides the loading dialog the
        // same way a failure does.
        viewModel.loginState.observe(this, Observer {
            if (it != null && it) {
                loginSuccess()
            } else {
                loginError()
            }
        })
        viewModel.codeReponse.observe(this, Observer {
            // Null counts as false, so the code button stays unclickable until codeReponse posts
            // true.
            get_code.isClickable = it != null && it
        })
        // Receives the result of both checkMobile and checkAdolescentMobile. Null is ignored, and
        // false only hides the loading dialog so the user can try again.
        viewModel.checkSuccess.observe(this, Observer {
            if (it != null) {
                if (it) {
                    // When leaving adolescent mode, this resets the stored adolescent password and
                    // addiction values, starts the global forty-minute countdown and opens
                    // MainActivity before this screen finishes.
                    if (mIsAdolescentModel) {
                        SessionUtils.setAdolescentPassword("")
                        SessionUtils.setAdolescentAddiction("")
                        //启动40分钟定时器
                        GlobalUtils.startGlobalCountDownToForty(true)
                        ARouter.getInstance().build("/lmapp/activity/MainActivity").navigation()

                        ToastUtils.show("解除青少年模式!")
                    }
                    closeKeyBoard()
                    // SettingActivity is started before finish(), so it opens in place of this
                    // screen.
                    if (mIsFinishSetting) {
                        jump(SettingActivity::class.java)
                    }
                    // Exactly one of the two events is posted, then the screen closes.
                    if (mIsH5BindStatus) {
                        EventBus.getDefault().post(BindStatausEvent(isReload = true))
                    } else {
                        EventBus.getDefault().post(NoticeRefreshSetting())
                    }
                    finish()
                } else {
                    isShowLoadingView(false)
                }
            }
        })
        viewModel.errorStatus.observe(this, Observer { })

    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        ivback.onClick {
            closeKeyBoard()
            finish()

        }
        //注册协议
        register_ruler.onClickNew {
            PushWebActivity.gotoRegisterRule(this)
        }
        //获取验证码点击
        get_code.onClickNew {
            val phoneStr = phone_num.text.toString()
            if (checkPhone(phoneStr)) {
                //成功，开始获取验证码
                viewModel.startGetValidCode(phoneStr)
                LingMengService.getService(IStatistics::class.java)?.onCodeClick()
            }
        }

        login_btn.onClickNew {
            // Nothing happens unless checkPrivacyLocal returns true.
            if (checkPrivacyLocal()) {
                val phoneStr = phone_num.text.toString()
                val codeStr = code_num.text.toString()
                if (canLogin(phoneStr, codeStr)) {
                    //开始请求网络
                    isShowLoadingView(true)
                    // Uses the same mode order as initViews, so the request always matches the
                    // title shown.
                    if (checkMobile) {
                        viewModel.checkMobile(phoneStr, codeStr)
                    } else if (mIsAdolescentModel) {
                        viewModel.checkAdolescentMobile(phoneStr, codeStr)
                    } else {
                        viewModel.startLogin(phoneStr, codeStr)
                        LingMengService.getService(IStatistics::class.java)?.onLoginClick("手机")
                    }

                }
            }
        }


        login_root.onClick {
            //关闭键盘
            closeKeyBoard()
        }

        phone_num.textChangedListener {
            afterTextChanged {
                // A null editable gives null != 0, which is true, so the clear button is shown in
                // that case too.
                if (it?.length != 0) {
                    phone_num_clear.show()
                } else {
                    phone_num_clear.hide()
                }
            }
        }
        code_num.textChangedListener {
            afterTextChanged {
                if (it?.length != 0) {
                    code_num_clear.show()
                } else {
                    code_num_clear.hide()
                }
            }
        }

        // Losing focus always hides the clear button. Gaining focus shows it only when the field
        // has text.
        phone_num.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {

                if (hasFocus) {
                    if (phone_num?.editableText?.length != 0) {
                        phone_num_clear.show()
                    } else {
                        phone_num_clear.hide()
                    }
                } else if (!hasFocus) {
                    phone_num_clear.hide()

                }
            }

        })


        code_num.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {

                if (hasFocus) {
                    if (code_num?.editableText?.length != 0) {
                        code_num_clear.show()
                    } else {
                        code_num_clear.hide()
                    }
                } else if (!hasFocus) {
                    code_num_clear.hide()

                }
            }

        })

        code_num_clear.onClick {
            code_num.text.clear()
        }



        phone_num_clear.onClick {
            phone_num.text.clear()
        }

    }

    /**
     * Both the empty case and the pattern mismatch show the same phone_error toast.
     */
    private fun checkPhone(phone: String): Boolean {
        if (phone.isEmpty()) {
            ToastUtils.show(R.string.phone_error)
            return false
        }
        if (!VerificationUtils.matcherPhoneNum(phone)) {
            ToastUtils.show(R.string.phone_error)
            return false
        }
        return true
    }


    /**
     * The phone is checked first, so with a bad phone and an empty code only the phone error
     * appears.
     */
    private fun canLogin(phone: String, code: String): Boolean {
        if (!checkPhone(phone)) {
            return false
        }
        if (code.isEmpty()) {
            ToastUtils.show(R.string.code_error)
            return false
        }
        return true
    }


    /**
     * 开始倒计时
     */
    private fun startTick() {
        // The button is disabled first, and then any countdown still running is disposed, so a new
        // success restarts from the full 60 seconds rather than running two timers on the same
        // text.
        get_code.isEnabled = false
        stopTick()
        mIsCountting = true
        ToastUtils.show(R.string.send_code_success)
        // intervalRange emits 1..60 at one-second steps starting at once, and the map turns these
        // into 59..0. The text therefore reads (59s) down to (0s) before onComplete runs.
        disposable = Observable.intervalRange(1, MAXCOUNT, 0, 1, TimeUnit.SECONDS)
                .bindUntilEvent(this@LoginNewActivity, ActivityEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .map { MAXCOUNT - it }
                .subscribe({
                    get_code.text = "重新发送($it" + "s)"
                }, {
                    it.printStackTrace()
                }, {
                    //倒计时完成了
                    logger.info("倒计时完成了----")
                    // Only normal completion re-enables the button and clears the flag; stopTick
                    // does neither.
                    get_code.isEnabled = true
                    get_code.text = "重新发送"
                    mIsCountting = false
                })
        // After one second, moves focus to the code field and opens the keyboard, giving the send
        // toast time to appear first.
        goDisable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    openKeyBoard(code_num)
                })
    }

    private var goDisable: Disposable? = null

    /**
     * 停止倒计时
     */
    fun stopTick() {
        // Does nothing when no countdown has started or it is already disposed.
        if (null != disposable) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
    }

    override fun needCheckPrivacyNoLogin(): Boolean? {
        return true
    }

    override fun onResume() {
        super.onResume()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("手机登录页面")
    }

    override fun onDestroy() {
        // Both subscriptions are disposed before super.onDestroy().
        stopTick()
        viewModel.closeGeeTest()
        goDisable?.dispose()
        logger.info("onDestroy")
        super.onDestroy()
    }

    //关闭键盘
    fun closeKeyBoard() {
        // The keyboard is hidden only when ScreenUtils reports it as showing.
        if (ScreenUtils.isSoftInputShow(this)) {
            ScreenUtils.hideSoftInput(this)
        }
    }

    //显示键盘
    fun openKeyBoard(view: EditText) {
        view.apply {
            // The field is made focusable before requestFocus, so that the focus request can move
            // to it and the keyboard attaches to it.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            //弹出键盘
            ScreenUtils.showSoftInput(this@LoginNewActivity, view)
        }
    }

    /**
     * 显示加载view
     * @param isShow Boolean 
     */
    fun isShowLoadingView(isShow: Boolean) {
        // Showing and hiding are both guarded, so calling this twice with the same value does
        // nothing the second time.
        if (isShow) {
            if (!loadingDialog.isShowing) {
                loadingDialog.showDialog(false)
            }
        } else {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Returning true lets needCheckCode receive its events.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    fun loginSuccess() {
        isShowLoadingView(false)
        closeKeyBoard()
        finish()
    }

    /**
     * This override covers every finish call in this class, so closing never plays a transition
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    fun loginError() {
        isShowLoadingView(false)
    }


    /**
     * Runs on the main thread. It stores the event string in BusiConstant before starting
     * CodeCheckActivity with the same string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun needCheckCode(event: NeedCheckDynamicCodeEvent) {
        BusiConstant.dynamicCodeData = event.str
        CodeCheckActivity.newInstance(this, event.str)


    }
}
