/*
 * Runs the settings screen. On creation it shows the version and the cache size, shows the log
 * upload row only for anchors with push permission, and asks the server for the settings states.
 * Those states drive the dynamic-code row, phone binding, the customer service link, the privacy
 * default and account destruction. Because the click handlers set up in initEvents read these
 * fields, rows such as bind phone and destroy account do nothing until the query returns. Event
 * bus messages update either the dynamic-code state alone or re-run the whole query. The real-name
 * flow goes through the agreement view model, a result with request code 10002 and a callback that
 * hides the real-name row on success.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.annoations.BusinessService
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.DestroyAccountBean
import com.veldalin.lingmeng.common.bean.beans.SettingTabResult
import com.veldalin.lingmeng.common.bean.events.DynamicCodeEvent
import com.veldalin.lingmeng.common.bean.events.NoticeRefreshSetting
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.RealCallBack
import com.veldalin.lingmeng.common.manager.SessionManager
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IRealNameService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.AgreementViewModel
import com.veldalin.lingmeng.lmapp.controllers.login.AuthCodeActivity
import com.veldalin.lingmeng.lmcore.basic.utils.DataCleanManager
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.PushSettingActivity
import com.veldalin.lingmeng.lmcore.controllers.user.adolescent.AdolescentModelActivity

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**这是  设置
 * 清理缓存
 * 检查更新
 */
@Route(path = "/lmapp/activity/SettingActivity")
class SettingActivity : BaseActivity(), RequestCaller {
    /**
     * Returns this instance's random uuid, generated once per activity, as its caller id.
     */
    override fun getRequestCallerId(): String = uuid

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun isRegisterEventBus(): Boolean = true

    /**
     * This is null when no real-name service is available; every use goes through ?., and in that
     * case the real-name row shows a toast instead.
     */
    private var mRealNameService: IRealNameService? = LingMengService.getService(IRealNameService::class.java)

    /**
     * This stays null until the settings query returns, and the privacy row then passes true by
     * default.
     */
    private var mOpenRecommend: Boolean? = null

    private var mCustomerServiceUrl: String? = null

    /**
     * Null means the query has not returned, so the bind-phone row does nothing. Empty means no
     * phone is bound, so the row opens the login route with CHECK_MOBILE set. Any other value is
     * passed to the bind screen as the current number.
     */
    private var mBindMobile: String? = null

    /**
     * Built only by the settings query, so the destroy-account row is inert until then; its third
     * argument is true only when bindMobile is neither null nor empty.
     */
    private var destroyAccountBean: DestroyAccountBean? = null

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
        // This runs on every resume, not only the first. The adolescent status text is recomputed
        // from SessionUtils.adolescentPassword, so a change made while away shows up on return.
        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                event?.apply {
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            if (SessionUtils.adolescentPassword?.isNotEmpty() == true) {
                                tvAdolescentStatus.text = GlobalUtils.getString(R.string.setted)
                            } else {
                                tvAdolescentStatus.text = GlobalUtils.getString(R.string.no_setted)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        set_version_info.text = "当前版本号: 5.32.2"
        calclateCacheSize()
        tvTitle.text = "设置"
        if (SessionUtils.userType == BusiConstant.UserType.anchor && SessionUtils.pushPermis == BusiConstant.PushPermis.True) {
            up_log.show()
        } else {
            up_log.hide()
        }
        // The query runs after the views are set up because its callback writes into get_auth_code
        // and tv_auth_code_status.
        queryCertification()
    }

    private fun prepareViewModel() {
        // The real-name row calls checkPrivacy, and the agreement data observed here picks the
        // next step. An unsigned agreement opens the agreement screen with request code 10002, and
        // a null title or content is sent as an empty string. A signed agreement goes straight to
        // getTokenAndStart.
        mAgreementViewModel = ViewModelProviders.of(this)[AgreementViewModel::class.java]
        mAgreementViewModel?.agreementData?.observe(this, Observer {
            it?.run {
                if (!sign) {
                    mRealNameService?.startActivitiy(this@SettingActivity, 10002, agreementCode, title ?: "", contentValue
                            ?: "")
                } else {
                    mRealNameService?.getTokenAndStart(this@SettingActivity)
                }
            }
        })
    }

    private fun queryCertification() {
        // 查询设置页各项状态
        service.settingsTab().handleResponse(makeSubscriber<SettingTabResult> {
            mLoginDynamicCodeStatus = it.loginDynamicCodeStatus
            mBindMobile = it.bindMobile
            mCustomerServiceUrl = it.customerServiceUrl
            mOpenRecommend = it.openRecommend
            // For example, a bindMobile of "" or null gives false, and "13800000000" gives true.
            destroyAccountBean = DestroyAccountBean(it.destroyAccountPic, it.destroyAccountPic2, !it.bindMobile.isNullOrEmpty())
            // This is called after the status is stored, because updateAuthCode reads
            // mLoginDynamicCodeStatus.
            updateAuthCode()
        })
    }

    private val uuid: String = StringHelper.uuid()

    @BusinessService
    val service: UserService = Requests.create(UserService::class.java)

    /**
     * A single lazy instance lets the same Runnable be posted after clearing and removed again in
     * onDestroy.
     */
    private val calclateRunnable: Runnable by lazy { Runnable { calclateCacheSize() } }


    /**动态口令状态*/
    private var mLoginDynamicCodeStatus: String = ""

    var mAlertDialog: NewAlertDialog? = null

    fun updateAuthCode() {
        if ("".isNotEmpty()) {
            get_auth_code.hide()
            return
        }
        // An empty status or "None" hides the row. "On" shows 已开启. Any other value, for example
        // the "Off" set by dynamicCodeUpdate, shows 未开启.
        if (mLoginDynamicCodeStatus.isEmpty() || mLoginDynamicCodeStatus == "None") {
            get_auth_code.hide()
        } else {
            get_auth_code.show()
            if (mLoginDynamicCodeStatus == "On") {
                tv_auth_code_status.text = "已开启"
            } else {
                tv_auth_code_status.text = "未开启"
            }
        }
    }

    override fun initEvents(rootView: View) {
        cache_cleaner_ctr.onClick {
            DataCleanManager.clearAllCache(CommonInit.getInstance().app)
            // Posting instead of calling directly recomputes the size on a later main-thread pass
            // after the clear; onDestroy removes the runnable if it is still pending.
            cache_cleaner_ctr.post(calclateRunnable)
        }
        prise_us_ctr.onClick {
            // If no installed app handles the market URI, startActivity throws and the toast is
            // shown instead.
            try {
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showErrorMessage("打开应用市场失败,请安装个应用市场之后重试,谢谢.")
            }
        }

        check4update_ctr.onClick {
            // 清掉缓存的版本信息
            CommonInit.getInstance().clientVersionInfo = null
        }

        up_log.onClickNew {
            upLog()
        }

        ivback.onClick {
            finish()
        }
        exitBtn.onClick {
            logout()
        }

        connect_service.onClickNew {
            val bundle = Bundle()
            // This falls back to a fixed chat address while the query has not supplied one. The
            // web screen is also told not to go home.
            val url = mCustomerServiceUrl ?: "http://service.example/s/chat?_type=wpa"
            bundle.putString(BusiConstant.PUSH_URL, url)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            val intent = Intent(this@SettingActivity, PushWebActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        //跳转到动态口令页面
        get_auth_code.onClickNew {
            // Passes whether the dynamic code is currently on, which is true only for the exact
            // status "On".
            AuthCodeActivity.newInstance(this@SettingActivity, mLoginDynamicCodeStatus == "On")
        }

        rlMakeTicketRootView.onClickNew {
            jump(MakeTicketActivity::class.java)
        }

        rl_juveniles_protect.onClickNew {
            JuvenilesProtectActivity.newInstance(this)
        }

        rlRealNameRootView.onClickNew {
            if (mRealNameService != null) {
                mAgreementViewModel?.checkPrivacy("UserCertification")
            } else {
                Toast.makeText(this, "该版本不支持实名认证，请联系所属公会或官方运营，提供最新的实名认证安装包。", Toast.LENGTH_SHORT).show()
            }
        }

        rl_push_setting.onClickNew {
            startActivity<PushSettingActivity>()
        }

        rl_destroy_account.onClickNew {
            destroyAccountBean?.apply {
                // The result-code constant also serves as the request code, and onActivityResult
                // checks it as a result code.
                startActivityForResult<DestroyAccountActivity>(BusiConstant.DESTROY_ACCOUNT_RESULT_CODE, IntentParamKey.BEAN.name to this)
            }
        }

        mRealNameService?.apply {
            // A status of "success" shows a toast and hides the real-name row. "fail" and "error"
            // only show a toast. "cancel" and any unlisted status do nothing.
            setRealCallback(object : RealCallBack {
                override fun onCallback(status: String, des: String) {
                    when (status) {
                        "success" -> {
                            ToastUtils.show(des)
                            if (rlRealNameRootView.isVisible) {
                                rlRealNameRootView.hide()
                            }
                        }
                        "fail", "error" -> {
                            ToastUtils.show(des)
                        }
                        "cancel" -> {
                        }
                    }
                }
            })
        }

        rlPrivacyRootView.onClickNew {
            jump(PrivacyActivity::class.java, bundle = Bundle().apply {
                // Sends true when the settings query has not yet set mOpenRecommend.
                putBoolean(IntentParamKey.BOOLEAN.name, mOpenRecommend ?: true)
            })
        }
        rlAdolescentRootView.onClickNew {
            jump(AdolescentModelActivity::class.java)
        }
        //跳转绑定手机号
        tv_bind_phone_root.onClickNew {
            val mobile = mBindMobile
            if (mobile != null) {
                if (mobile.isNotEmpty()) {
                    jump(BindMoblieActivity::class.java, bundle = Bundle().apply { putString(IntentParamKey.PHONE_NUMBER.name, mBindMobile) })
                } else {
                    ARouter.getInstance()
                            .build("/lmapp/activity/LoginNewActivity")
                            .with(Bundle().apply {
                                this.putBoolean("CHECK_MOBILE", true)
                            }).navigation()
                }
            }
        }
    }


    private fun upLog() {
    }

    /**
     * 计算缓存大小
     */
    fun calclateCacheSize() {
        val appcontext = CommonInit.getInstance().app

        // The returned text is shown as is, with no formatting here.
        val data = DataCleanManager.getTotalCacheSize(appcontext)
        cache_size.text = data
    }


    fun logout() {
        // The result is set before finish so that the caller receives EXIT_LOGIN_RESULT_CODE, the
        // same code used after account destruction.
        SessionManager.doLogout(doAfterLogout = {
            this@SettingActivity.setResult(BusiConstant.EXIT_LOGIN_RESULT_CODE)
            this@SettingActivity.finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The destroy-account result is checked before RESULT_OK, so it closes this screen
        // whatever the request code. Other results count only when they are OK with request code
        // 10002, meaning the agreement was just accepted and the token flow starts.
        if (resultCode == BusiConstant.DESTROY_ACCOUNT_RESULT_CODE) {
            setResult(BusiConstant.EXIT_LOGIN_RESULT_CODE)
            finish()
        } else {
            if (resultCode != Activity.RESULT_OK)
                return
            if (requestCode == 10002) {
                mRealNameService?.getTokenAndStart(this@SettingActivity)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dynamicCodeUpdate(event: DynamicCodeEvent) {
        // True maps to "On" and false to "Off". The row therefore stays visible and only its text
        // changes; for example, false shows 未开启.
        mLoginDynamicCodeStatus = if (event.status) "On" else "Off"
        updateAuthCode()
    }

    override fun onResume() {
        super.onResume()
        // Reports a page view on every resume, but only when a statistics service exists.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("设置页")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(bean: NoticeRefreshSetting) {
        // Re-runs the full query, which overwrites every server-derived field and refreshes the
        // dynamic-code row.
        queryCertification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the real-name service, drops any pending cache recalculation and cancels the
        // requests made by this caller.
        mRealNameService?.destroy()
        cache_cleaner_ctr.removeCallbacks(calclateRunnable)
        cancelAllRequest()
    }
}
