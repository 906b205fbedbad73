/*
 * Shows the login dialog: one-tap phone login through IJGuangService, QQ, WeChat, and a tourist
 * button, hosted either in GuideLoginActivity or in another activity. onCreate requests pre-login
 * and registers one callback that handles pre-login results, login results and button events from
 * the service's login view. Two pieces of state pair up: mPreviewLoginCode is set by the
 * "pre_login" result, and mFastLoginClick is set by the phone button or by the view model's
 * showPhoneNumber signal. Whichever of the two arrives second decides between showJDialog and
 * LoginNewActivity. Outside the guide activity showJDialog opens GuideLoginActivity, and inside it
 * the service's own login view is shown.
 */
package com.veldalin.lingmeng.lmapp.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.events.LoginErrorEvent
import com.veldalin.lingmeng.common.bean.events.LoginFragmentDismissEvent
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.JGuangCallBack
import com.veldalin.lingmeng.common.sdk.interfaces.IJGuangService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.business.support.LoginManager
import com.veldalin.lingmeng.lmapp.business.support.QQLoginManager
import com.veldalin.lingmeng.lmapp.business.support.WXApiManager
import com.veldalin.lingmeng.lmapp.controllers.login.GuideLoginActivity
import com.veldalin.lingmeng.lmapp.controllers.login.LoginNewActivity
import com.veldalin.lingmeng.lmapp.viewmodel.GuideLoginViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_dialog_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * ARouter path under which this fragment can be looked up and built.
 */
@Route(path = "/lmapp/fragment/LoginFragment")
class LoginFragment : BaseDialogFragment() {

    /**
     * Read once at construction; used for dip conversions and for the current screen orientation
     * in onResume.
     */
    private val mApplication: Application = CommonInit.getInstance().app

    /**
     * Assigned only in initViewModel, which runs from onResume, so it is null before the first
     * resume and every ?. call on it does nothing until then.
     */
    private var mLoginFragmentViewModel: GuideLoginViewModel? = null

    private var clickCount = 0 //点击次数，快速连续点击超过8次时提示当前渠道名
    private var lastClickTime: Long = 0//上次点击时间

    override fun getLayoutId(): Int = R.layout.fragment_dialog_login

    /**
     * Set only in initFastLogin after the service reports a successful init; if it stays false,
     * the phone button goes straight to LoginNewActivity.
     */
    private var verifyEnable: Boolean = false

    private var mTest = false

    /**
     * Computed in initViews and read by updateView, initViewModel, showJDialog and showLastLogin,
     * so initViews must run before any of them.
     */
    private var isGuideLoginActivity: Boolean = false

    // 是否快速登录
    private var mFastLoginClick = false

    /**
     * Last loginTag from the "pre_login" callback; 0 means no result has arrived yet, and the
     * phone button then only shows the overlay and waits for the callback.
     */
    private var mPreviewLoginCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared before initFastLogin calls preLogin, so the pre-login result is treated as
        // pending until the callback writes it.
        mPreviewLoginCode = 0
        initFastLogin()
    }


    private class InitViews1(val fragment: LoginFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            val curClickTime = System.currentTimeMillis();
            if ((curClickTime - fragment.lastClickTime) < 1000) {
                ++fragment.clickCount
            }
            if (fragment.clickCount > 8) {
                ToastUtils.show(LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL).toString())
                fragment.clickCount = 0
            }
            fragment.lastClickTime = curClickTime
        }
    }

    /**
     * programId is copied into LoginManager and the host type is recorded before updateView,
     * because updateView depends on isGuideLoginActivity.
     */
    override fun initViews() {
        LoginManager.programId = CommonInit.getInstance().programId
        isGuideLoginActivity = activity is GuideLoginActivity
        updateView()
        initListener()
        // Any status other than the exact string "True" hides WeChat and QQ and shows the tourist
        // button with mIsMore false, so the first tap on it goes straight to the hide action.
        if (SessionUtils.getNativePrivacyStatus() != "True") {
            view_weixin.hide()
            qq_login.inVisiable()
            btn_tourist.show()
            mIsMore = false
            btn_tourist.imageResource = R.mipmap.lm_core_icon_login_tourist
        }
    }

    //引导登录页中调整布局与配色
    private fun updateView() {
        // Only the guide activity restyles the dialog; in other hosts the layout's own sizes and
        // colours stay as they are.
        if (isGuideLoginActivity) {
            con.setBackgroundColor(0)
            iv_title.inVisiable()
            iv_close.inVisiable()
            // Sizes are dp converted to pixels through Anko's dip, e.g. dip(20) is 20 px at
            // density 1.0 and 60 px at density 3.0.
            tv_others.updateViewLayout(bottomMargin = mApplication.dip(20))
            view_phone_number_fast_login.updateViewLayout(rHeight = mApplication.dip(40), leftMargin = mApplication.dip(40), rightMargin = mApplication.dip(40), bottomMargin = mApplication.dip(20))
            v_left_line.updateViewLayout(leftMargin = mApplication.dip(69), rightMargin = mApplication.dip(20))
            v_right_line.updateViewLayout(leftMargin = mApplication.dip(20), rightMargin = mApplication.dip(69))
            textView5.text = GlobalUtils.getString(R.string.login_former)
            val colorLine = GlobalUtils.formatColor("#BBBBBB")
            textView5.textColor = colorLine
            tv_and.textColor = colorLine
            tv_agreement.textColor = colorLine
            register_rule.textColor = Color.WHITE
            tv_register_privacy.textColor = Color.WHITE
            tv_others.textColor = colorLine
            v_left_line.backgroundColor = colorLine
            v_right_line.backgroundColor = colorLine
            tv_phone.setTextSize(16f)
        }
    }

    /**
     * Width and height are replaced only when positive, so the default 0 keeps the current size,
     * but all four margins are always replaced. Example: tv_others gets a 20dp bottom margin and 0
     * for left, top and right, whatever it had before.
     */
    private fun View.updateViewLayout(rWidth: Int = 0, rHeight: Int = 0, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) {
        val layP = this.layoutParams as? ConstraintLayout.LayoutParams
        if (rWidth > 0) layP?.width = rWidth
        if (rHeight > 0) layP?.height = rHeight
        layP?.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        this.layoutParams = layP
    }

    /**
     * Runs on every onResume, so each LiveData has its observers removed before one is attached
     * again; otherwise a second observer would be added per resume.
     */
    private fun initViewModel() {
        if (!isGuideLoginActivity) {
            // Outside the guide activity the model is scoped to this fragment, and a true login
            // state dismisses the dialog. getLoginState is called only after the observer is
            // attached.
            mLoginFragmentViewModel = ViewModelProviders.of(this).get(GuideLoginViewModel::class.java)
            mLoginFragmentViewModel?.getLoginStateLiveData()?.removeObservers(this)
            mLoginFragmentViewModel?.getLoginStateLiveData()?.observe(this, Observer {
                if (it == true) {
                    this.dismiss()
                }
            })
            mLoginFragmentViewModel?.getLoginState()
        } else {
            // Inside the guide activity the model is scoped to the activity, so the fragment and
            // the activity share one instance and its showPhoneNumber, jumpToPhoneLogin and
            // hideActivity values.
            activity?.let {
                mLoginFragmentViewModel = ViewModelProviders.of(it).get(GuideLoginViewModel::class.java)
            }

            mLoginFragmentViewModel?.getShowPhoneNumber()?.removeObservers(this)
            mLoginFragmentViewModel?.getShowPhoneNumber()?.observe(this, Observer {
                if(mTest) Toast.makeText(CommonInit.getInstance().context, "Step 1 showPhoneNumber = $it,mPreviewLoginCode = $mPreviewLoginCode", Toast.LENGTH_SHORT).show()
                // A true value counts as a phone-login request. If pre-login already returned
                // 7000, the dialog opens now; otherwise mFastLoginClick stays true and the later
                // "pre_login" callback acts on it.
                if (it == true) {
                    mFastLoginClick = true
                    if (mPreviewLoginCode == 7000) {
                        showJDialog()
                    }
                    // Reset to null because LiveData hands its last value to each new observer,
                    // and a fresh observer is attached on every resume; a lingering true would
                    // fire again.
                    mLoginFragmentViewModel?.getShowPhoneNumber()?.value = null
                }
            })
        }
    }

    private fun initFastLogin() {
        val apiService = LingMengService.getService(IJGuangService::class.java)
        // Nothing is set up unless the service exists and reports init success; verifyEnable then
        // stays false and no callback or preLogin happens.
        if (apiService?.isInitSuccess() == true) {
            val service = LingMengService.getService(IJGuangService::class.java)
            verifyEnable = service?.checkVerifyEnable() ?: false
            if (!verifyEnable) {
                logger.info("当前网络环境不支持认证")
                // Returning here skips preLogin, so mPreviewLoginCode stays 0 and the phone button
                // takes the LoginNewActivity path.
                return
            }
            val apiService = LingMengService.getService(IJGuangService::class.java)
            apiService?.setJGuangCallback(object : JGuangCallBack {
                override fun onCallback(tag: String, buttonTag: Int, token: String, loginTag: Int) {
                    val apiService = LingMengService.getService(IJGuangService::class.java)
                    // While the service reports its bind-phone tag as true, every callback event,
                    // whatever its tag, is ignored.
                    if (apiService?.getBindPhoneTag() == true) {
                        return
                    }
                    when (tag) {
                        "pre_login" -> {
                            // The code is always stored, but it acts only when a request is
                            // pending. Both branches clear mFastLoginClick, so one request is
                            // answered by one result.
                            mPreviewLoginCode = loginTag
                            if (mFastLoginClick) {
                                if (loginTag == 7000) {
                                    mFastLoginClick = false
                                    showJDialog()
                                } else {
                                    mFastLoginClick = false
                                    rl?.let {
                                        rl.hide()
                                    }
                                    // Any pre-login code other than 7000 hides the overlay and
                                    // opens the regular LoginNewActivity instead of the one-tap
                                    // view.
                                    activity?.startActivity(Intent(activity, LoginNewActivity::class.java))
                                }
                            }


                        }
                        "login" -> {

                            // Login results touch views, so they are handled on the UI thread; if
                            // the fragment has no activity, the result is dropped.
                            activity?.run {
                                runOnUiThread {
                                    when (loginTag) {
                                        // 6000 closes the service's login view, hides the overlay
                                        // and passes the token to LoginManager.loginForFastLogin;
                                        // its second lambda re-enables the phone button.
                                        6000 -> {
                                            val service = LingMengService.getService(IJGuangService::class.java)
                                            service?.dismissActivity()
                                            requestPermissions {
                                                rl.hide()
                                                mFastLoginClick = false
                                                LoginManager.loginForFastLogin(token, {

                                                }, {
                                                    view_phone_number_fast_login?.run {
                                                        this.isEnabled = true
                                                    }
                                                })
                                                // Logged right after loginForFastLogin is called,
                                                // before either of its lambdas has run.
                                                Log.e(TAG, "onResult: loginSuccess")
                                                if (!isGuideLoginActivity) {
                                                    // Outside the guide activity a
                                                    // LoginFragmentDismissEvent is posted to EventBus at
                                                    // the same point.
                                                    EventBus.getDefault().post(LoginFragmentDismissEvent())
                                                }
                                            }


                                        }
                                        7002 -> {

                                        }

                                        else -> {
                                            // Any other code hides the overlay, re-enables the
                                            // phone button and clears the pending request. Codes
                                            // other than 6002 then open LoginNewActivity, and 6002
                                            // closes the service view.
                                            Log.e(TAG, "onResult: loginError")
                                            rl.hide()
                                            view_phone_number_fast_login?.run {
                                                this.isEnabled = true
                                            }
                                            mFastLoginClick = false
                                            if (loginTag != 6002) {
                                                requestPermissions {
                                                    activity?.startActivity(Intent(activity, LoginNewActivity::class.java))
                                                }
                                            } else {
                                                val service = LingMengService.getService(IJGuangService::class.java)
                                                service?.dismissActivity()
                                                // The host is finished only in the guide activity,
                                                // only when jumpToPhoneLogin is not true and only
                                                // when the view model's mFromFragment is true.
                                                if (mLoginFragmentViewModel?.getJumpToPhoneLogin()?.value != true && isGuideLoginActivity) {
                                                    if (mLoginFragmentViewModel?.mFromFragment == true) {
                                                        activity?.finish()
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "click_button" -> {
                            when (buttonTag) {
                                1 -> {
                                    // Button 1 follows the same finishing rule as login code 6002.
                                    if (mLoginFragmentViewModel?.getJumpToPhoneLogin()?.value != true && isGuideLoginActivity) {
                                        if (mLoginFragmentViewModel?.mFromFragment == true) {
                                            activity?.finish()
                                        }
                                    }
                                }
                                // Buttons 6 and 7 record the agreement status as true and false.
                                6 -> {
                                    SessionUtils.recordOauthAgreementStatus(true)
                                }
                                7 -> {
                                    SessionUtils.recordOauthAgreementStatus(false)
                                }

                                // 1002 opens LoginNewActivity for result with request code 85 and
                                // sets jumpToPhoneLogin to true, so a later button 1 or code 6002
                                // does not finish the activity.
                                1002 -> {
                                    activity?.let {
                                        it.startActivityForResult(Intent(it, LoginNewActivity::class.java), 85)
                                        mLoginFragmentViewModel?.getJumpToPhoneLogin()?.value = true
                                        LingMengService.getService(IStatistics::class.java)?.onLoginClick("其他手机")
                                    }
                                }
                                // Button 8 only records a click statistic.
                                8 -> {
                                    LingMengService.getService(IStatistics::class.java)?.onLoginClick("本机号码")
                                }
                            }

                        }
                    }
                }
            })
            // preLogin is requested only after the callback is registered, so its result reaches
            // the "pre_login" branch.
            LingMengService.getService(IJGuangService::class.java)?.preLogin()
        }
    }

    //true==可以跳转
    fun checkPrivacy(): Boolean {
        // Returns false when the host is not a BaseActivity; onResume and loginError call it and
        // ignore the result.
        return (activity as? BaseActivity)?.checkPrivacyLocal() ?: false
    }

    private fun initListener() {

        cb_check_box?.run {
            this.onClickNew {
                // Stores the box's state after the click; true is stored if the box is missing.
                SessionUtils.recordLoginCheckStatus(cb_check_box?.isChecked ?: true)
            }
        }

        // The phone button needs the agreement box ticked and checkPrivacyLocal to pass on a
        // BaseActivity host; otherwise nothing else happens.
        view_phone_number_fast_login.onClickNew {
            if (cb_check_box?.isChecked == false) {
                ToastUtils.show("请勾选同意协议")
                return@onClickNew
            }
            requestPermissions {
                val base = (activity as? BaseActivity)
                if (base == null || !base.checkPrivacyLocal()) {
                    return@requestPermissions
                }
                // With verification there are three cases: code 7000 opens the one-tap view, any
                // other non-zero code hides the overlay and opens LoginNewActivity, and 0 leaves
                // the overlay up until the "pre_login" callback decides.
                if (verifyEnable) {
                    mFastLoginClick = true
                    rl.show()
                    if (mPreviewLoginCode == 7000) {
                        showJDialog()
                    } else if (mPreviewLoginCode != 0) {
                        rl.hide()
                        base.startActivity(Intent(base, LoginNewActivity::class.java))
                    }
                } else {
                    rl.hide()
                    base.startActivity(Intent(base, LoginNewActivity::class.java))
                }
            }
        }

        // textView5 and register_rule both open the registration rules page, and only on a
        // BaseActivity host.
        textView5.onClickNew {
            (activity as? BaseActivity)?.run {
                PushWebActivity.gotoRegisterRule(this)
            }
        }
        register_rule.onClickNew {
            (activity as? BaseActivity)?.run {
                PushWebActivity.gotoRegisterRule(this)
            }
        }

        // QQ login runs only when the box is ticked, the host is a BaseActivity and checkPrivacy
        // passes; the statistic is recorded only after login is started.
        qq_login.onClickNew {
            if (cb_check_box?.isChecked == false) {
                ToastUtils.show("请勾选同意协议")
                return@onClickNew
            }
            requestPermissions {
                (activity as? BaseActivity)?.run {
                    if (this@LoginFragment.checkPrivacy()) {
                        QQLoginManager.login(this)

                        LingMengService.getService(IStatistics::class.java)?.onLoginClick("QQ")
                    }
                }
            }
        }
        // Same checks as QQ, but checkPrivacy is tested before the host is cast to BaseActivity.
        view_weixin.onClickNew {
            if (cb_check_box?.isChecked == false) {
                ToastUtils.show("请勾选同意协议")
                return@onClickNew
            }
            requestPermissions {
                if (checkPrivacy()) {
                    (activity as? BaseActivity)?.run {
                        WXApiManager.doLogin(this)
                        //微信登录点击统计
                        LingMengService.getService(IStatistics::class.java)?.onLoginClick("微信")
                    }

                }
            }
        }

        // Opens the privacy page through ARouter with the page URL and a flag telling the page not
        // to go to home.
        tv_register_privacy.onClickNew {
            Bundle().apply {
                putString(BusiConstant.PUSH_URL, LMUtils.getDomainName("rules/protocolUserPrivacy.html"))
                putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(this).navigation()
            }
        }
        iv_close.onClickNew {
            dismiss()
        }
        // 消费点击事件
        rl.setOnClickListener {
        }

        // Two-stage button: while mIsMore is true, a tap only switches its icon and clears the
        // flag. The next tap records a statistic and sets hideActivity to true.
        btn_tourist.onClickNew {
            if (mIsMore) {
                mIsMore = false
                btn_tourist.imageResource = R.mipmap.lm_core_icon_login_tourist
                return@onClickNew
            }
            requestPermissions {
                LingMengService.getService(IStatistics::class.java)?.onClickStatistics("LoginPageClose")
                // If the view model has not been set yet, the statistic is recorded but nothing is
                // hidden.
                mLoginFragmentViewModel?.getHideActivity()?.value = true
            }
        }

        // Reveals the tourist button only in the guide activity and only when it is GONE; an
        // INVISIBLE button stays as it is.
        tv_others.onClickNew {
            if (btn_tourist.visibility == View.GONE && isGuideLoginActivity) {
                btn_tourist.show()
            }
        }
    }

    /**
     * Returns early when GlobalUtils.checkLoginNoJump is true. Otherwise a non-guide host launches
     * GuideLoginActivity, and the guide host asks the service to show its login view.
     */
    fun showJDialog() {
        if (GlobalUtils.checkLoginNoJump()) return
        if(mTest) Toast.makeText(CommonInit.getInstance().context, "Step 3 show isGuideLoginActivity = " + isGuideLoginActivity, Toast.LENGTH_SHORT).show()
        if (!isGuideLoginActivity) {
            activity?.run {
                GuideLoginActivity.newInstance(this, true)
            }
        } else {
            val apiService = LingMengService.getService(IJGuangService::class.java)
            apiService?.showLoginView()
        }
    }

    /**
     * Starts true and is cleared by initViews when the privacy status is not "True", or by the
     * first tourist tap.
     */
    private var mIsMore = true

    override fun onResume() {
        super.onResume()
        // The overlay is hidden on every resume, so returning from LoginNewActivity or the service
        // view never leaves it blocking the dialog.
        rl.hide()
        logger.info("BusiConstant.AgreementType.UserPrivacy onResume 1")
        checkPrivacy()

        // Runs on every resume; earlier observers are removed before they are registered again.
        initViewModel()
        val mActivity = activity
        // In PlayerActivity while in landscape, a SWITCH_SCREEN action is posted to the player's
        // view model.
        if (mActivity is PlayerActivity) {
            if (mApplication.resources.configuration.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                val viewModel = ViewModelProviders.of(mActivity).get(PlayerViewModel::class.java)
                viewModel.actionBeanData.value = BottomActionBean("SWITCH_SCREEN", "SP")
            }
        }
        showLastLogin()
        logger.info("DXC  isGuideLoginActivity  = $isGuideLoginActivity")
        LingMengService.getService(IStatistics::class.java)?.onPageShow("引导登录页面")
        cb_check_box?.run {
            // The agreement box is unticked on every resume, so each login attempt needs a fresh
            // tick.
            this.isChecked = false
        }
    }


    /**
     * Delivered on the main thread because isRegisterEventBus returns true; only codes 1105 and
     * 1106 run checkPrivacy again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginError(bean: LoginErrorEvent){

        if (bean.code == 1105 || bean.code == 1106){
            logger.info("BusiConstant.AgreementType.UserPrivacy onResume 2")
            checkPrivacy()
        }
    }

    /**
     * Pins tv_last_login to the button of the stored "LastLoginType". Any other value, including
     * the empty default, hides the label and returns before its layout params are reassigned.
     */
    private fun showLastLogin() {
        val mLayP = tv_last_login.layoutParams as? ConstraintLayout.LayoutParams
        mLayP?.let {
            when (SharedPreferencesUtils.getString("LastLoginType", "")) {
                "PHONE" -> {
                    it.bottomToTop = R.id.view_phone_number_fast_login
                    it.topToTop = R.id.view_phone_number_fast_login
                    if (isGuideLoginActivity) {
                        // In the guide activity the label sits at the parent's right edge with a
                        // 32dp right margin instead of at the phone button's right edge.
                        it.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        it.setMargins(0, 0, mApplication.dip(32), 0)
                    } else {
                        it.rightToRight = R.id.view_phone_number_fast_login
                        // -1 is ConstraintLayout's unset value, so it removes any left-to-right
                        // constraint set before.
                        it.leftToRight = -1
                    }

                }
                "QQ" -> {
                    // The QQ button's ids come from the lmcore module's R class.
                    it.bottomToTop = com.veldalin.lingmeng.lmcore.R.id.qq_login
                    it.topToTop = com.veldalin.lingmeng.lmcore.R.id.qq_login
                    it.leftToRight = com.veldalin.lingmeng.lmcore.R.id.qq_login
                    it.rightToRight = com.veldalin.lingmeng.lmcore.R.id.qq_login
                }
                "WEIXIN" -> {
                    it.bottomToTop = R.id.view_weixin
                    it.topToTop = R.id.view_weixin
                    it.leftToRight = R.id.view_weixin
                    it.rightToRight = R.id.view_weixin

                }
                else -> {
                    tv_last_login.hide()
                    return

                }
            }
            // The label is shown and its params are assigned again, so the changed constraints
            // take effect.
            tv_last_login.show()
            tv_last_login.layoutParams = it
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog size is applied again on every onStart, with 275 and WRAP_CONTENT as the last
        // two arguments.
        val height: Int = 275
        setDialogSize(Gravity.CENTER, height, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun requestPermissions(callback: () -> Unit = {}) {
        callback.invoke()
    }

    /**
     * Lets the base class register this fragment with EventBus, so loginError can receive
     * LoginErrorEvent.
     */
    override fun isRegisterEventBus(): Boolean = true
}
