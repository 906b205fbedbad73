/*
 * Serves as the common base for screens. onCreate builds the dialog queue manager, sets the
 * subclass layout, then calls uglyInit, setHeader, initViews and initEvents in that order on the
 * layout's root view, and finally registers for events. Lifecycle callbacks share state through
 * fields: onStop stores mHideTime when the whole app has left the foreground, and the next
 * onResume uses it to decide on a youth-mode password check and an agreement-data refresh, then
 * clears it. Unsigned agreement data opens a privacy dialog through the global dialog queue, and
 * onPause dismisses that dialog if it is showing.
 */
package com.veldalin.lingmeng.common.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.AgreementData
import com.veldalin.lingmeng.common.fragment.PrivacyAgreementFragment
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.OrderDialogManager
import com.veldalin.lingmeng.common.network.GeneralNetStatusReceiver
import com.veldalin.lingmeng.common.suger.hideDialogs
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.permission.data.PermissionRequest
import com.veldalin.lingmeng.common.utils.permission.data.PermissionsHelper
import com.veldalin.lingmeng.common.viewModel.AgreementViewModel
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import java.util.logging.Logger

/**
 * 通用基类,只提供最基础的方法
 */
abstract class BaseActivity : RxAppCompatActivity(), BaseContainer, NetStatusChangeListener {

    /**
     * 该页面是否已被销毁
     */
    private var activityDestroyed = false
    /**
     * 该页面是否位于前台
     */
    private var activityForeground = false
    /**
     * Stays null until initPrivacyViewModel runs, which happens in checkUserFrom or when a
     * subclass calls it.
     */
    protected var mAgreementViewModel: AgreementViewModel? = null
    /**
     * Wall-clock millis of the last onStop during which the app was not in the foreground. Zero
     * means no such stop has happened since the last onResume.
     */
    private var mHideTime = 0L
    /**
     * Assigned right after super.onCreate, so addOrderDialog or checkOrderDialog called before
     * that point would throw an uninitialized-property error.
     */
    private lateinit var mOrderDialogManager: OrderDialogManager
    /**
     * Kept across agreement updates so that repeated unsigned data reuses one fragment instance
     * per activity.
     */
    private var mPrivacyAgreementFragment: PrivacyAgreementFragment? = null

    private val PACKAGE_URL_SCHEME = "package:" // 方案

    /**
     * 返回时是否不跳转首页
     */
    protected var donNotGoHome = true

    /**
     * 日志
     */
    val logger: Logger = ULog.getLogger(this::class.java.name)!!

    /**
     * Resolved on first use to the runtime subclass name, not to BaseActivity.
     */
    protected val TAG: String by lazy {
        this::class.java.name
    }

    /**
     * 页面关闭到出现必须是时间大于此时间.也就是 120秒后必须检查
     */
    private val YOUNGER_CHECK_INTERVAL = 120 * 1000

    /**
     * Values are one hour and twelve hours in milliseconds. The larger one is 43,200,000, which
     * still fits in an Int.
     */
    private val USER_FROM_INTERVAL = 60 * 60 * 1000
    private val USER_FROM_FINDNEWS = 12 * 60 * 60 * 1000

    val UUID: String by lazy {
        StringHelper.uuid()
    }

    /**
     * 是否需要检查青少年模式
     */
    open fun needCheckYounger(): Boolean {
        return true
    }

    /**
     * 在uglyInit之后、initViews之前调用
     */
    open fun setHeader() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        activityDestroyed = false
        super.onCreate(savedInstanceState)
        mOrderDialogManager = OrderDialogManager(this)
        val layoutId = getLayoutId()
        // A subclass returning zero or a negative layout id skips content setup and both init
        // calls, but still registers as an event handler.
        if (layoutId > 0) {
            // Defaults to true, so a back press goes home only when the caller explicitly passed
            // false.
            donNotGoHome = intent.getBooleanExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            setContentView(layoutId)
            uglyInit()
            setHeader()
            // Both calls receive the first child of android.R.id.content, which is the root of the
            // layout set just above.
            initViews((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, savedInstanceState)
            initEvents((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!)
        }
        registerSelfAsEventHandler()
    }

    protected fun initPrivacyViewModel() {
        // Makes repeated calls harmless, so only one observer is ever attached.
        if (null != mAgreementViewModel) return
        mAgreementViewModel = ViewModelProviders.of(this).get(AgreementViewModel::class.java)
        // The observer is bound to this activity's lifecycle. Null data and signed agreements are
        // ignored, and only unsigned data opens the dialog.
        mAgreementViewModel?.agreementData?.observe(this, Observer<AgreementData> { t ->
            if (t != null) {
                if (!t.sign) {
                    showPrivacyAgreementFragment(t)
                }
            }
        })
    }

    private fun showPrivacyAgreementFragment(bean: AgreementData) {
        if (mPrivacyAgreementFragment == null) {
            mPrivacyAgreementFragment = PrivacyAgreementFragment.newInstance()

        }
        // Arguments are refreshed on every update. The fragment goes to the global queue rather
        // than the per-activity mOrderDialogManager.
        mPrivacyAgreementFragment?.setArguments(bean)
        mPrivacyAgreementFragment?.let {
            OrderDialogManager.addGlobalOrderDialog(it)
        }

    }

    /**
     * 用于用户检查是否需要
     */
    open fun needCheckPrivacyNoLogin(): Boolean? {
        return null
    }


    /**
     * 检查是否需要未登录时检查隐私弹框
     * true:需要检查并弹框
     * false:不检查
     */
    fun checkPrivacyLocal(): Boolean {
        return true
    }

    /**
     * 检查青少年模式密码
     */
    private fun checkYounger() {
        if (isSetYounger()) {
            //还没检查 密码 则检查
            if (!SharedPreferencesUtils.getBoolean("JUVENILES_PROTECT_CHECK", false)) {
                // A false or missing flag means the password has not been verified yet, so the
                // password screen opens and the interval check is skipped.
                ARouter.getInstance()
                    .build("/lmcore/activity/PasswordActivity")
                    .withString("TYPE", "CHECK_PSD")
                    .navigation()
                return
            }

            // Zero means the app never went to the background before this resume, so no re-check
            // is needed.
            if (mHideTime == 0L) {
                return
            }

            // Example: hidden at t and resumed at t+150,000 gives a diff greater than 120,000, so
            // the flag is cleared and the password screen opens. Resuming at t+60,000 does
            // nothing.
            val hideDiff = System.currentTimeMillis() - mHideTime
            if (hideDiff > YOUNGER_CHECK_INTERVAL) {//间隔时间足够长.重置护密检查标志,下次检查时不通过，必须重新输入
                SharedPreferencesUtils.commitBoolean(
                    "JUVENILES_PROTECT_CHECK",
                    false
                )
                ARouter.getInstance()
                    .build("/lmcore/activity/PasswordActivity")
                    .withString("TYPE", "CHECK_PSD")
                    .navigation()
                return
            }
        }
    }

    private fun isSetYounger(): Boolean {
        // Youth mode counts as set when the user is registered and the preference keyed by the
        // user id string is non-empty.
        return SessionUtils.getIsRegUser() && SharedPreferencesUtils.getString(
            SessionUtils.getUserId().toString(),
            ""
        ).isNotEmpty()
    }

    override fun onResume() {
        activityForeground = true
        CommonInit.instance.getCommonListener()?.umengCallBack(true, this)
        super.onResume()
        onViewResume()
        //有些Activity不需要
        if (needCheckYounger() && SessionUtils.getIsRegUser()) {
            checkYounger()
        }

        // Must run before mHideTime is reset below, because checkUserFrom reads it.
        checkUserFrom()
        mHideTime = 0L
    }

    private fun checkUserFrom() {
        // Acts only after a return from the background. The twelve-hour check wins. If
        // FINDNEWS_KEY is 13 hours old, findNews runs. If it is 2 hours old and WAKE_UP_KEY is 90
        // minutes old, findNews2 runs. Missing keys default to 0, so the elapsed time is huge and
        // findNews runs.
        if (mHideTime != 0L) {
            val currentTime = System.currentTimeMillis()
            val mFindNewsTime = SharedPreferencesUtils.getLong("FINDNEWS_KEY", 0L)
            if ((currentTime - mFindNewsTime) >= USER_FROM_FINDNEWS) {//大于12小时调用接口
                initPrivacyViewModel()
                mAgreementViewModel?.findNews()
            } else {
                val mWakeUpTime = SharedPreferencesUtils.getLong("WAKE_UP_KEY", 0L)
                if ((currentTime - mWakeUpTime) >= USER_FROM_INTERVAL) {//大于1小时才调用接口。
                    initPrivacyViewModel()
                    mAgreementViewModel?.findNews2()
                }
            }
        }
    }

    override fun onPause() {
        CommonInit.instance.getCommonListener()?.umengCallBack(false, this)
        // Dismisses only a dialog that is currently showing, so an unshown fragment is left alone.
        mPrivacyAgreementFragment?.let {
            if (it.dialog?.isShowing == true) {
                mPrivacyAgreementFragment?.dismiss()
            }
        }
        super.onPause()
    }


    override fun onDestroy() {
        // Dialogs are hidden and the handler is unregistered before the subclass hook runs, and
        // the destroyed flag is set just before super.
        hideDialogs(this)
        unregisterSelfAsEventHandler()
        onViewDestroy()
        activityDestroyed = true
        super.onDestroy()
    }


    override fun onBackPressed() {
        // The activity always finishes. Navigating to the main screen first happens only when
        // donNotGoHome is false.
        if (!donNotGoHome) {
            ARouter.getInstance().build("/lmapp/activity/MainActivity").navigation()
        }
        finish()
    }

    fun isThisActivityDestroyed(): Boolean {
        return activityDestroyed
    }

    fun isThisActivityForeground(): Boolean {
        return activityForeground
    }

    fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" scheme plus this package name opens this app's own details page in system
        // settings.
        intent.data = Uri.parse(PACKAGE_URL_SCHEME + packageName)
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Every result goes to PermissionsHelper.result, matched by the request code that
        // requestPermission sent.
        PermissionsHelper.result(requestCode, permissions, grantResults)
    }

    protected fun requestPermission(request: PermissionRequest) {
        ActivityCompat.requestPermissions(
            this,
            request.permissionsRequest,
            request.requestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The common listener sees the result before the framework's default handling.
        CommonInit.instance.getCommonListener()?.activityResultCallBack(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        activityForeground = false
        onViewStop()
        // Switching between this app's own activities leaves mHideTime at zero, because some
        // process of the package is still in the foreground.
        if (!appIsForeGround()) {
            mHideTime = System.currentTimeMillis()
        }
    }

    fun appIsForeGround(): Boolean {
        //检查应用当前是否运行于前台
        val activityManager =
            this.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val packageName = this.applicationContext.packageName

        // Returns true on the first process whose name matches this package and whose importance
        // is IMPORTANCE_FOREGROUND. A null manager or process list yields false.
        activityManager?.runningAppProcesses?.let { list ->
            list.forEach {
                if (it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true
            }
        }
        return false
    }


    override fun onNetStatusChanged(netStatus: GeneralNetStatusReceiver.NetStatusChangeNotation) {
        if (netStatus.networkAvailable) {

        } else {

        }
    }

    /**
     * 添加弹框
     */
    fun addOrderDialog(dialogFragment: BaseDialogFragment?) {
        // A null fragment is ignored, not queued.
        if (null != dialogFragment)
            mOrderDialogManager.addOrderDialogBean(dialogFragment)

    }

    /**
     * 打开 clazz 页面：bundle、extra、pBundle 都作为 Intent 的 extras，flags 加到 Intent 上
     */
    fun jump(clazz: Class<*>, flags: Int = 0, bundle: Bundle? = null, extra: Bundle? = null, pBundle: Bundle? = null) {
        // Every bundle and the flags are merged into one Intent by jumpIntent.
        startActivity(jumpIntent(this, clazz, flags, bundle, extra, pBundle))
    }

    /**
     * Only bundle is forwarded, so flags, extra and pBundle keep their defaults.
     */
    inline fun <reified T : Activity> jump(bundle: Bundle? = null) = jump(T::class.java, bundle = bundle)

    /**
     * 打开 clazz 页面并等待结果：bundle 作为 Intent 的 extras
     */
    fun startActivityForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle? = null) {
        // Flags are fixed at 0 here.
        startActivityForResult(jumpIntent(this, clazz, 0, bundle), requestCode)
    }

    inline fun <reified T : Activity> startActivityForResult(requestCode: Int, bundle: Bundle? = null) =
        startActivityForResult(T::class.java, requestCode, bundle)

    /**
     * 检测当前dialog是否位于队首，并从队列中移除
     */
    fun checkOrderDialog(dialogFragment: DialogFragment?) {
        // A null fragment returns early without touching the queue.
        mOrderDialogManager.checkAndRemoveOrderDialog(dialogFragment ?: return)
    }


}
