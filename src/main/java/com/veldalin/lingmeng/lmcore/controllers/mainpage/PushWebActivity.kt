/*
 * Hosts a web page in a WebView and connects it to native screens. The launching intent supplies
 * the URL, a source tag, an operate-button key and an optional share object. initData styles the
 * title bar from the URL's nav query parameter and then loads the page. The WebView listener
 * routes named page actions into performAction, URLs handed back through onUrlAction into
 * takeUrlAction, and file-input requests through a storage-permission check and a picker, back
 * into onActivityResult and on to uploadCallback. The bind actions set reloadUrl and isBindStatus
 * so that a later BindStatausEvent reloads the page, and any mResultIntent set by an action is
 * returned when finish runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.PermissionOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.annoations.BusinessService
import com.veldalin.lingmeng.common.base.dialog.AvatarDialog
import com.veldalin.lingmeng.common.base.dialog.AvatarListener
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.OpenOperateBean
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.events.BindStatausEvent
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.bean.form.BindForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.PermissionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.BaseWebView
import com.veldalin.lingmeng.common.widgets.WebViewAdapter
import com.veldalin.lingmeng.common.widgets.WebViewFileListener
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_web.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.Serializable

/**
 * initData reads the page address only from the BusiConstant.PUSH_URL extra, so anyone opening
 * this route must put the URL there or the web view loads nothing.
 */
@Route(path = "/lmcore/activity/PushWebActivity")
class PushWebActivity : BaseActivity(), RequestCaller {
    companion object {
        /**
         * These are computed once, when the companion object is first touched, by passing a string
         * resource through LMUtils.getDomainName. CommonInit must already hold the application at
         * that moment or the resource lookup cannot run.
         */
        val LM_PUBLIC_RULE = LMUtils.getDomainName(CommonInit.instance.getApp().getString(R.string.html_spec))
        val LM_USER_REGISTER_RULE =
            LMUtils.getDomainName(CommonInit.instance.getApp().getString(R.string.html_user_reg))
        val LM_ANCHOR_MANAGER_RULE =
            LMUtils.getDomainName(CommonInit.instance.getApp().getString(R.string.html_anchor_spec))
        val LM_USER_MANAGER_RULE =
            LMUtils.getDomainName(CommonInit.instance.getApp().getString(R.string.html_user_spec))

        /**
         * Opens a new instance of this screen on the user registration rule page with the
         * do-not-go-home flag set to true; initData copies that flag into the inherited
         * donNotGoHome field.
         */
        fun gotoRegisterRule(mActivity: Activity) {
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, LM_USER_REGISTER_RULE)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            val toWeb = Intent(mActivity, PushWebActivity::class.java)
            toWeb.putExtras(bundle)
            mActivity.startActivity(toWeb)
        }
    }

    /**
     * Made once per instance and returned unchanged by getRequestCallerId, so the caller id stays
     * the same for the whole life of the screen.
     */
    private val uuid: String = StringHelper.uuid()
    override fun getRequestCallerId(): String = uuid
    /**
     * The empty default is replaced in initData by the PUSH_URL extra, which is null when the
     * extra is missing; initData and receiveClose both check for null before using it.
     */
    private var url: String? = ""
    /**
     * Only onResume reads this, to pick the page name it reports to statistics.
     */
    private var source: String? = null
    /**
     * When non-null it makes the share button visible and is the object the no-argument
     * showShareView passes to the share dialog.
     */
    private var shareObj: ShareObject? = null
    /**操作按钮*/
    private var operate: String? = ""

    /**
     * The layout supplies webView, web_layout and the title bar views, which are reached through
     * the synthetic properties imported above.
     */
    override fun getLayoutId() = R.layout.activity_web

    /**
     * initWebView must run first so the listeners are attached before initData calls loadUrl.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initWebView()
        initData()
    }

    /**
     * Cached so the default share dialog is built on first use and reused on later taps; the
     * parameterized showShareView builds a new one every time and leaves this field alone.
     */
    private var shareFragment: BaseDialogFragment? = null
    /**
     * The user API object; receiveBindStatus uses it to send the WeChat bind code to the server.
     */
    @BusinessService
    val service = Requests.create(UserService::class.java)

    /**
     * 头像框
     */
    var mAvatarDialog: AvatarDialog? = null

    /**
     * Attaches both listeners. The first covers title changes, URL hand-offs, recharge and named
     * app actions; the second covers file-input requests from the page.
     */
    private fun initWebView() {
        webView.setWebViewListener(object : WebViewAdapter() {
            override fun titleChange(title: String) {
                // The title keeps updating even when initData has hidden tvTitle for a nav=n page.
                tvTitle?.text = title
            }

            override fun onUrlAction(url: String) {
                takeUrlAction(url)
            }

            // This path always opens recharge with do-not-go-home false and no request code,
            // unlike the "jumpToRecharge" named action below, which can ask for a result.
            override fun jumpToRecharge() {
                val bundle = Bundle()
                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
                VeldaLinLibrary.instance.recharge(this@PushWebActivity, bundle)
            }

            override fun perFormAppAction(actionBean: ActionBean) {
                performAction(actionBean)
            }
        })
        webView?.setWebViewFileListener(object : WebViewFileListener {
            override fun openAndCheckFile(accept: String) {
                if (accept.startsWith("image"))
                    checkPermission(false)
                else if (accept.startsWith("video"))
                    checkPermission(true)
            }
        })
    }

    /**
     * Dispatches on the action name sent by the page. The whole dispatch sits inside one try, so
     * an exception thrown in any branch, for example from a cast, is printed and the screen stays
     * open. The early returns exit with nothing done whenever GlobalUtils.checkLogin is false.
     */
    fun performAction(actionBean: ActionBean) {
        try {
            actionBean.action?.let {
                when (it) {
                    "openShareLayer" -> {
                        showShareView()
                    }
                    "openLoginLayer" -> {
                        showLoginDialogFragment()
                    }
                    "mustRefreshGift" -> {
                        EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
                    }
                    "openShareWithParam" -> {
                        // Each value is read with as?, so a missing or non-string key leaves that
                        // field null. The same "shareId" value fills both shareKeyId and shareId.
                        actionBean.param?.let { param ->
                            showShareView(ShareObject().apply {
                                shareUrl = param["shareUrl"] as? String
                                shareTitle = param["shareTitle"] as? String
                                shareContent = param["shareContent"] as? String
                                sharePic = param["sharePic"] as? String
                                shareKey = param["shareKey"] as? String
                                shareKeyId = param["shareId"] as? String
                                shareId = param["shareId"] as? String
                            })
                        }
                    }
                    "jumpToAppPage" -> {//打开一个App页面
                        // Always opens the same route, whatever parameters the page sent.
                        ARouter.getInstance().build("/lmcore/activity/WelfareActivity").navigation()
                    }
                    "openUserHomePage" -> {
                        if (!GlobalUtils.checkLogin()) {
                            return
                        }
                        // roomId and userId are cast to Int. userId is passed as it is, while
                        // roomId is turned into text, so a roomId of 1024 becomes "1024".
                        actionBean.param?.let { param ->
                            val roomId = param["roomId"] as Int
                            val userId = param["userId"] as Int
                            UserHomePageActivity.newInstance(this@PushWebActivity, userId, roomId.toString())
                        }
                    }
                    "closeWebView" -> {//关闭webView页面
                        // When type is "recharge", a PayResultEvent with IS_PAY is posted before
                        // closing so subscribers know a web payment may have finished. Any other
                        // or missing type only closes the screen, and finish still delivers
                        // mResultIntent.
                        actionBean.param?.let {
                            val type = it["type"] as? String
                            if ("recharge" == type) {
                                logger.info("是网页支付完成 有没有充不确定")
                                EventBus.getDefault().post(PayResultEvent(BusiConstant.PayResult.IS_PAY.name))
                            }

                        }
                        finish()
                    }
                    "bindWeChatAccount" -> { //绑定或者切换微信
                        if (!GlobalUtils.checkLogin()) {
                            return
                        }
                        // The page URL is saved so receiveBindStatus can reload it after binding.
                        // Both the local isBindStatus flag and the global bind status must be true
                        // for that handler to act.
                        actionBean.param?.let {
                            reloadUrl = it["url"] as String
                        }
                        isBindStatus = true
                        GlobalUtils.setBindStatus(true)
                        LingMengService.getService(IShareService::class.java)?.bindWeChat(this)
                    }
                    "bindPhoneNumber" -> { //绑定手机号
                        if (!GlobalUtils.checkLogin()) {
                            return
                        }
                        // Same bookkeeping as the WeChat branch: the saved reloadUrl and both bind
                        // flags tell receiveBindStatus to reload once the phone-binding screen
                        // reports back.
                        actionBean.param?.let {
                            reloadUrl = it["url"] as String
                        }
                        isBindStatus = true
                        GlobalUtils.setBindStatus(true)
                        // Opens the login screen with the CHECK_MOBILE and H5Bind flags set.
                        ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").withBoolean("CHECK_MOBILE", true).withBoolean("H5Bind", true).navigation()
                    }
                    "jumpToMyCar"->{

                        if(!GlobalUtils.checkLogin()){
                            return
                        }
                        // Like the other login-gated actions, the vehicle screen opens only when
                        // checkLogin succeeds.
                        ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity").navigation()

                    }
                    "jumpToRoom" -> {
                        // roomId is required and cast to Int, while gameType is optional. When
                        // gameType is present, the whole parameter map is copied into a HashMap
                        // and sent along with gameType as a Serializable OpenOperateBean, so the
                        // player screen receives every parameter the page sent.
                        actionBean.param?.let { param ->
                            var roomid = param["roomId"] as Int
                            val gameType = param["gameType"] as? String
                            val intent = Intent(this@PushWebActivity, PlayerActivity::class.java)
                            intent.putExtra(IntentParamKey.PROGRAM_ID.name, roomid)
                            gameType?.let {
                                intent.putExtra(IntentParamKey.OPEN_OPERATE.name, OpenOperateBean(gameType, actionBean.param?.let { HashMap<String, Any?>(it) }) as Serializable)
                            }
                            startActivity(intent)
                        }
                    }
                    "jumpToActivity" -> {
                        // Opens a nested page in a new instance of this activity; pressing back
                        // there returns to this page.
                        actionBean.param?.let { param ->
                            val activityUrl = param["url"] as String
                            val toWeb = Intent(this@PushWebActivity, PushWebActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(BusiConstant.PUSH_URL, activityUrl)
                            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            toWeb.putExtras(bundle)
                            startActivity(toWeb)
                        }
                    }
                    "jumpToRecharge" -> {
                        // This action needs a parameter map.
                        val param = actionBean.param!!
                        val isRefresh = param["isRefresh"] as? String
                        val bundle = Bundle()
                        // Only the exact text "True" takes the reload path, and String.toBoolean
                        // ignores case, so RELOAD is stored as true and recharge is started with
                        // request code 10001. A value of "true" or "yes", or no value at all,
                        // takes the else branch, which has no request code.
                        if (null != isRefresh && isRefresh == "True") {
                            bundle.putBoolean(IntentParamKey.RELOAD.name, isRefresh.toBoolean())
                            VeldaLinLibrary.instance.recharge(this@PushWebActivity, bundle, 10001)
                        } else {
                            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
                            VeldaLinLibrary.instance.recharge(this@PushWebActivity, bundle)
                        }
                    }
                    "openCoinsShop" -> {
                        if (!GlobalUtils.checkLogin()) {
                            return
                        }
                        ARouter.getInstance().build("/lmcore/activity/NewUserStoreActivity").navigation()
                    }
                    "nameVerifiedSuccess"-> {
                        // The result is only stored here and the page keeps running. finish later
                        // passes it to setResult, so the opener sees OPEN_OPERATE set to
                        // "RealAuth" only once this screen closes.
                        val mResultIntent =  Intent()
                        mResultIntent.putExtra(IntentParamKey.OPEN_OPERATE.name, "RealAuth")
                        this.mResultIntent = mResultIntent
                    }
                    else -> {
                        // Unknown action names are only logged.
                        logger.info("DXC  action = ${actionBean.action}")
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the URL to the system as an ACTION_VIEW intent. If startActivity throws, for example
     * ActivityNotFoundException when no app handles the scheme, the screen stays open. It closes
     * only when the hand-off succeeded.
     */
    private fun takeUrlAction(mUrl: String) {
        var can = false
        try {
            logger.info("当前的url:$mUrl")
            var accessIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    mUrl
                )
            )

            accessIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(accessIntent)
            can = true
        } catch (e: Exception) {
            e.printStackTrace()
            can = false
        }

        if (can) {
            finish()
        }
    }

    /**
     *       绑定手机号  (绑定微信 ，绑定第三方) 刷新界面调用
     */
    private var reloadUrl = ""

    /**
     * Reads every launch extra before styling the bar. The share object comes from the ROOM_AD
     * extra through as?, so a value of another type counts as no share object.
     */
    private fun initData() {
        url = intent.getStringExtra(BusiConstant.PUSH_URL)
        source = intent.getStringExtra(IntentParamKey.SOURCE.name)
        operate = intent.getStringExtra(IntentParamKey.OPERATE.name)
        shareObj = intent.getSerializableExtra(BusiConstant.ROOM_AD) as? ShareObject
        val layoutParams = webView.layoutParams as? RelativeLayout.LayoutParams
        //默认不隐藏 h5自己进行隐藏处理
        if (StringHelper.getQueryString(url ?: "", "nav") != "n") {
            // Any nav value other than "n", including a URL with no nav parameter at all, gives an
            // opaque white bar with dark icons and a visible title, and places the web view below
            // the bar. For example, "...?nav=n" takes the else branch instead.
            rlTitleRootView.setBackgroundResource(R.color.white)
            ivBack.setImageResource(R.mipmap.nav_back)
            ivClose.setImageResource(R.mipmap.icon_chat_close)
            ivOperation.setImageResource(R.mipmap.action_share)
            tvTitle.show()
            layoutParams?.addRule(RelativeLayout.BELOW, R.id.rlTitleRootView)
        } else {
            // For nav=n the bar turns transparent, uses the overlay icon set, hides the title and
            // changes the web view's BELOW rule.
            rlTitleRootView.setBackgroundResource(R.color.transparent)
            ivBack.setImageResource(R.mipmap.lm_common_icon_h5_back)
            ivClose.setImageResource(R.mipmap.lm_common_icon_h5_close)
            ivOperation.setImageResource(R.mipmap.lm_common_icon_h5_share)
            tvTitle.hide()
            layoutParams?.addRule(RelativeLayout.BELOW, -1)
        }
        // The params are assigned back so the changed rule takes effect. If the layout params are
        // not RelativeLayout params, the web view keeps its original layout.
        if (layoutParams != null) {
            webView.layoutParams = layoutParams
        }

        // The share button is wired only when a share object arrived; otherwise ivOperation keeps
        // the visibility set in the layout.
        if (shareObj != null) {
            ivOperation.visibility = View.VISIBLE
            ivOperation.onClick {
                showShareView()

            }
        }
        // Any non-empty operate value shows tvOperation, but only "royal_hot" gets the rules label
        // and a click action. Any other value shows the generic label, and tapping it does
        // nothing.
        operate?.let {
            if (it.isNotEmpty()) {//有点击按钮显示按钮
                tvOperation.setTextColor(Color.parseColor("#333333"))
                tvOperation.show()
                tvOperation.text = if (operate == "royal_hot") "规则说明" else "操作"
                tvOperation.onClick {
                    when (operate) {
                        "royal_hot" -> {//贵族热度规则
                            // LMUtils.isTest picks which of two hosts serves the rules page, which
                            // then opens in a new instance of this screen.
                            val url = if (LMUtils.isTest) "http://test-host.example/activity/rules/royalHeatDetail.html" else "https://www.official-host.example/activity/rules/royalHeatDetail.html"
                            val bundle = Bundle()
                            bundle.putString(BusiConstant.PUSH_URL, url)
                            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            val toWeb = Intent(this@PushWebActivity, PushWebActivity::class.java)
                            toWeb.putExtras(bundle)
                            startActivity(toWeb)
                        }
                    }
                }
            }
        }
        ULog.i("当前的url:" + url)
        // Defaults to false when the launcher did not send the flag.
        donNotGoHome = intent.getBooleanExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
        // ivBack goes through the overridden onBackPressed, so it first steps back through the web
        // history. ivClose calls the superclass directly and leaves the screen at once, whatever
        // the history holds.
        ivBack.onClickNew {
            this@PushWebActivity.onBackPressed()
        }
        ivClose.onClickNew {
            super.onBackPressed()
        }
        // A null url loads nothing, but an empty string is still passed to loadUrl.
        url?.let {
            webView.loadUrl(it)
        }
    }

    /**
     * Does nothing when no share object was launched with the screen. Both share functions use the
     * same fragment tag.
     */
    private fun showShareView() {
        shareObj?.let {
            shareFragment = shareFragment ?: ARouter.getInstance().build("/lmapp/fragment/ShareCommonFragment").withObject(
                "shareObj", it
            ).navigation() as? BaseDialogFragment
            shareFragment?.show(supportFragmentManager, "ShareCommonFragment")
        }
    }

    /**
     * Builds a fresh dialog from the page-supplied share data on every call.
     */
    private fun showShareView(shareObject: ShareObject) {
        val paramFragment = ARouter.getInstance().build("/lmapp/fragment/ShareCommonFragment").withObject(
            "shareObj", shareObject
        ).navigation() as? BaseDialogFragment
        paramFragment?.show(supportFragmentManager, "ShareCommonFragment")
    }

    /**
     * Pressing back walks the web history first and leaves the screen only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack()!!) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A source of "user_royal" is reported under its own page name. Any other value, including
     * null, is reported as the generic H5 page.
     */
    override fun onResume() {
        super.onResume()
        if (source != "user_royal") {
            LingMengService.getService(IStatistics::class.java)?.onPageShow("H5页面", "H5页面")
        } else {
            LingMengService.getService(IStatistics::class.java)?.onPageShow("我的贵族页面")
        }
    }

    /**
     * The web view is detached from its parent and its listeners are cleared before destroy, so it
     * no longer points back at this activity through those callbacks. The avatar dialog callback
     * is cleared and pending requests are cancelled before the superclass teardown.
     */
    override fun onDestroy() {
        web_layout?.removeView(webView)
        webView?.removeAllViews()
        webView?.setWebViewListener(null)
        webView?.setWebViewFileListener(null)
        webView?.destroy()
        mAvatarDialog?.setCallback(null)
        cancelAllRequest()
        super.onDestroy()

    }

    /**
     * 返回的需要返回的 Intent
     */
    private var mResultIntent: Intent? = null
    /**
     * The result code is always RESULT_OK. The data is null unless nameVerifiedSuccess set it, and
     * the field is cleared after use.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK, mResultIntent)
        mResultIntent = null
        super.finish()
    }

    /**
     * A refresh result code reloads the page whatever the request code was, and returns before any
     * picker handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ActivityCodes.RESPONSE_CODE_REFRESH) {//刷新web
            webView?.reload()
            return
        }
        // Both picker request codes share one path. Only the first selected item is used, which
        // matches the pickers' one-item limit. An empty list or a missing file calls clear, so the
        // page's pending file request gets no file.
        if (requestCode == ActivityCodes.REQUEST_CODE_PHOTO
            ||
            requestCode == ActivityCodes.REQUEST_CODE_VIDEO
        ) {
            val list = PictureSelector.obtainMultipleResult(data)
            if (list.size > 0) {
                val path = list[0].path
                logger.info("文件path = $path")
                val file = File(path)
                if (!file.exists()) {
                    // The request code only decides which message is logged and shown to the user.
                    if (requestCode == ActivityCodes.REQUEST_CODE_PHOTO) {
                        logger.info("要上传的图片不存在")
                        ToastUtils.show("没有找到要发送的图片")
                    } else {
                        logger.info("要上传的视频不存在")
                        ToastUtils.show("没有找到要发送的视频")
                    }
                    //不存在则清除file
                    webView?.clear()
                    return
                }
                try {
                    // A NullPointerException from the upload callback is turned into clear, so a
                    // pending file request that cannot accept the file is dropped.
                    webView?.uploadCallback(Uri.fromFile(file))
                } catch (e: NullPointerException) {
                    webView?.clear()
                }
            } else {
                webView?.clear()
            }
        }
    }

    /**
     * Asks for storage permission first. For video the gallery opens straight away. For images a
     * single AvatarDialog is reused across requests, shown only while the activity is not
     * finishing, and given a fresh callback each time.
     */
    private fun checkPermission(isVideo: Boolean) {
        PermissionUtils.requestPermissions(
            this,
            { it: PermissionOperators ->
                when (it) {
                    PermissionOperators.GRANTED -> {
                        if (isVideo) {
                            chooseVideoOrPhoto(isVideo, false)
                            return@requestPermissions
                        }
                        mAvatarDialog = mAvatarDialog ?: AvatarDialog()

                        if (!isFinishing) {
                            mAvatarDialog?.show(supportFragmentManager, "AvatarDialog")
                        }
                        mAvatarDialog?.setCallback(object : AvatarListener {
                            // Cancelling the dialog clears the page's pending file selection.
                            override fun onGotHide() {
                                //取消本页面的选择 否则popwindow 无法点击
                                webView?.clear()
                            }

                            // Camera and album both follow the image path, isVideo is false, and
                            // the dialog is dismissed after the picker starts.
                            override fun onCamera() {
                                chooseVideoOrPhoto(false, true)
                                mAvatarDialog?.dismiss()

                            }

                            override fun onPhoto() {
                                chooseVideoOrPhoto(false, false)
                                mAvatarDialog?.dismiss()
                            }
                        })
                    }
                    // FAIL shows a general message. Any other non-granted outcome shows a message
                    // asking the user to turn on the permission in settings.
                    PermissionOperators.FAIL -> {
                        ToastUtils.show("权限无法获取")
                    }
                    else -> {
                        ToastUtils.show("无法获取到存储权限，请手动到设置中开启")
                    }
                }

            },
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "用于上传图片或者视频"
        )
    }

    /**
     *  @param Video 图片 true(video 视频)   false(image 图片)
     *    @param isCamera 是否为照相机  true(照相机)   false(相册)
     */
    private fun chooseVideoOrPhoto(Video: Boolean, isCamera: Boolean) {
        // isPhoto is true for both the camera and album image paths, as modelConfig requires.
        val isPhoto = !Video //是否是照片
        if (Video) {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .run {
                    modelConfig(
                        isPhoto,
                        this
                    )
                }
        } else {
            // For images, isCamera chooses between the camera and the image gallery. Both models
            // then go through the same photo configuration.
            PictureSelector.create(this).run {
                (if (isCamera) openCamera(PictureMimeType.ofImage()) else openGallery(PictureMimeType.ofImage())).run {
                    modelConfig(
                        isPhoto,
                        this
                    )
                }
            }
        }
    }

    /**
     *   @param isPhoto 是否是照片 需要注意一点: 不论是要选择照片还是要拍照 都需要传递 isPhoto 为true
     */
    private fun modelConfig(isPhoto: Boolean, model: PictureSelectionModel) {
        // The photo branch starts with REQUEST_CODE_PHOTO and the video branch with
        // REQUEST_CODE_VIDEO. onActivityResult uses these codes to take the upload path and to
        // choose the missing-file message.
        if (isPhoto) {
            model.theme(R.style.picture_me_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 多选 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(120, 120)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片 true or false
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .cropWH(200, 200)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                .withAspectRatio(1, 1)
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false    true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(ActivityCodes.REQUEST_CODE_PHOTO)
        } else {
            // Video configuration keeps the one-item limit, turns compression on and uses larger
            // list thumbnails than the photo setup.
            model.theme(R.style.picture_me_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1) // 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewVideo(true)
                .isCamera(false)// 是否显示拍照按钮 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(ActivityCodes.REQUEST_CODE_VIDEO)
        }
    }

    /**
     * Returning true makes the base class register this activity on the EventBus, which the two
     * Subscribe methods below need.
     */
    override fun isRegisterEventBus() = true
    /**
     * 是否绑定状态
     */
    private var isBindStatus: Boolean = false

    /**
     * Acts only when both the global bind status and this screen's own flag are set, meaning the
     * bind started here. A non-empty code is sent to bindWeiXin, and reloadUrl is loaded when the
     * call succeeds. An empty code with isReload reloads directly. Both flags are then reset right
     * away, before the async call returns, so later events are ignored until a new bind starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveBindStatus(event: BindStatausEvent) {
        if (GlobalUtils.bindStatus && isBindStatus) {//绑定微信并刷新界面
            if (event.code.isNotEmpty()) {
                handleResponse(
                    service.bindWeiXin(
                        BindForm(
                            event.code
                        )
                    ), makeSubscriber({ it: VoidResult ->
                        if (reloadUrl.isNotEmpty()) {
                            webView.loadUrl(reloadUrl)
                        }
                    })
                )
            } else if (event.isReload) {//刷新界面
                if (reloadUrl.isNotEmpty()) {
                    webView.loadUrl(reloadUrl)
                }
            }
            GlobalUtils.setBindStatus()//设置绑定状态 后
            isBindStatus = false

        }
    }

    /**
     * The screen closes only when its URL contains one fixed partner host; pages from any other
     * host ignore pay results. A "closeWebView" action of type recharge posts this event just
     * before this screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveClose(event: PayResultEvent) {
        if (url != null && url!!.contains("https://show.partner.example")) {
            finish()
        }

    }
}
