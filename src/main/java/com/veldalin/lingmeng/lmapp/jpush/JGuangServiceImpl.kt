/*
 * Wraps the JiGuang verification SDK behind IJGuangService as an ARouter service, offering a
 * one-tap phone login dialog and a phone-binding dialog. Callers pass the user's consent through
 * agreementStatus, start the SDK with initSDK, may prefetch the number with preLogin, and then
 * open a page with showLoginView or showBindPhoneDialog. Both pages go through loginAuth, which
 * installs the matching JVerifyUIConfig and then starts authorization with shared LoginSettings.
 * Every SDK result and page event goes to the single mCallback as an event name plus codes:
 * "pre_login", "login", and "click_button" carrying either an SDK page-event cmd or one of the
 * custom codes 1001, 1002 or 1003.
 */
package com.veldalin.lingmeng.lmapp.jpush

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.JGuangCallBack
import com.veldalin.lingmeng.common.sdk.interfaces.IJGuangService
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ULog

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

import org.json.JSONObject

/**
 * 极光一键登录
 *
 */
@Route(path = "/lmapp//service/JGuangService")
class JGuangServiceImpl : IJGuangService {

    /**
     * The single receiver for every event this class emits. Each send uses a safe call, so while
     * it is null (before setJGuangCallback or after release) all results and clicks are silently
     * dropped.
     */
    private var mCallback: JGuangCallBack? = null

    /**
     * Inside this class, only showBindPhoneDialog sets this flag to true, and nothing here resets
     * it. It goes back to false only when a caller passes false to setBindPhoneTag, so a later
     * showLoginView still reports true unless someone clears it.
     */
    private var mBindPhoneTag: Boolean = false

    override val tag: String
        get() = javaClass.name

    /**
     * The logger is named after the runtime class name returned by tag.
     */
    private val logger = ULog.getLogger(tag)

    override fun setBindPhoneTag(tag: Boolean) {
        mBindPhoneTag = tag
    }

    override fun getBindPhoneTag(): Boolean = mBindPhoneTag

    /**
     * Nothing happens here. SDK startup is done separately by initSDK, which needs an explicit
     * call.
     */
    override fun init(context: Context?) {

    }

    override fun agreementStatus(context: Context, isAgree: Boolean) {
        // Forwards the user's privacy-agreement answer to JCollectionAuth, the JiGuang switch that
        // allows or forbids data collection by its SDKs.
        JCollectionAuth.setAuth(context, isAgree)
    }

    /**
     * 初始化SDK
     */
    override fun initSDK(context: Context) {
        logger.info("极光一键登录初始化")
        // Debug mode is off, so the SDK's own verbose logging stays disabled.
        JVerificationInterface.setDebugMode(false)
        JVerificationInterface.init(context)
    }

    /*
     * 判断 SDK 是否初始化成功
     */
    override fun isInitSuccess(): Boolean {
        // Returns the SDK's own init flag. The flag is read once for the log and again for the
        // return value.
        logger.info("极光初始化状态 ${JVerificationInterface.isInitSuccess()}")
        return JVerificationInterface.isInitSuccess()
    }

    /**
     * 检查当前手机环境是否支持认证操作
     */
    override fun checkVerifyEnable(): Boolean {
        // The SDK decides support from the device environment, checked against the application
        // context. The check is run once for the log and once for the result.
        logger.info("极光环境状态 ${JVerificationInterface.checkVerifyEnable(CommonInit.instance.getApp())}")
        return JVerificationInterface.checkVerifyEnable(CommonInit.instance.getApp())
    }

    /**
     * 绑定手机号弹框
     * 预览本机号码，传入content，当作备注文案，例如"为了帐号安全，请您绑定手机号码"
     */
    override fun showBindPhoneDialog(content: String) {
        // The tag is set before the page opens, so a callback receiver can read getBindPhoneTag
        // and tell a bind flow from a login flow.
        setBindPhoneTag(true)
        // Dropping the cached prefetch makes the bind dialog fetch the number again, instead of
        // reusing one obtained earlier by preLogin.
        JVerificationInterface.clearPreLoginCache();//清除预登录缓存
        // Passing false selects getBindPhoneConfig, with content shown as the dialog's subtitle.
        loginAuth(false, content)
    }

    /**
     * 预取号
     */
    override fun preLogin() {
        // Prefetches the local number with a 5000 ms timeout. Only the result code is forwarded as
        // "pre_login"; the message and JSON are logged or dropped, and there is no retry.
        JVerificationInterface.preLogin(CommonInit.instance.getApp(), 5000, object : PreLoginListener {
            override fun onResult(code: Int, content: String?, jsonObject: JSONObject?) {
                logger.info("Step 2 预取号 ：onResult code = $code,content = $content")
                mCallback?.onCallback("pre_login", code = code);
            }
        })
    }

    override fun showLoginView() {
        // The login dialog layout never reads content, so an empty string is passed.
        loginAuth(true, "")
    }

    /**
     * 唤起一键登录页面
     * 预览本机号码，传入content，当作备注文案，例如"为了帐号安全，请您绑定手机号码"
     */
    private fun loginAuth(isLogin: Boolean, content: String) {
        // The settings are built first. The custom UI must be installed before loginAuth, because
        // the SDK builds the page from the config current at the moment it opens.
        val loginSetting = loginSettingConfig()
        JVerificationInterface.setCustomUIWithConfig(if (isLogin) getDialogPortraitConfig() else getBindPhoneConfig(content));
        JVerificationInterface.loginAuth(CommonInit.instance.getApp(), loginSetting, object : VerifyListener {
            override fun onResult(code: Int, token: String?, operator: String?, jsonObject: JSONObject?) {
                logger.info("授权页面回调 onResult: code=$code,operator=$operator")
                // Forwarded as the "login" event with -1 in the second slot, then the operator
                // token and the SDK result code. The operator name is only logged.
                mCallback?.onCallback("login", -1, token!!, code);
            }
        })
    }

    private fun getDialogPortraitConfig(): JVerifyUIConfig {
        // Taking the min and max of the two screen sides makes screenWidth the shorter side and
        // screenHeight the longer one in either orientation. For example, 1080x1920 and 1920x1080
        // both give width 1080 and height 1920.
        val screenWidth = ScreenUtils.getScreenHeightFloat().coerceAtMost(ScreenUtils.getScreenWidthFloat())
        val screenHeight = ScreenUtils.getScreenHeightFloat().coerceAtLeast(ScreenUtils.getScreenWidthFloat())

        // The dialog is sized to the whole screen, converted from px to dp, with zero offsets.
        val configBuilder = JVerifyUIConfig.Builder().setDialogTheme(
                DensityUtils.px2dp(screenWidth),
                DensityUtils.px2dp(screenHeight),
                0, 0, true)
        configBuilder.setLogoHidden(true);
        configBuilder.setNumberFieldOffsetBottomY(238).setNumberColor(Color.WHITE).setNumberSize(16)
        configBuilder.setSloganBottomOffsetY(15);
        configBuilder.setSloganTextColor(Color.WHITE);
        configBuilder.setNeedStartAnim(false)
        configBuilder.setNeedCloseAnim(false)
        configBuilder.setCheckedImgPath("cb_chosen");
        configBuilder.setUncheckedImgPath("cb_unchosen");

        // The button fills the short screen side minus a 40 dp margin on each side. For example, a
        // 1080 px width at density 3 gives 1080 - 240 = 840 px, which is 280 dp.
        val loginBtnWidth = DensityUtils.px2dp(screenWidth - DensityUtils.dp2px(40) * 2)
        configBuilder.setLogBtnText(GlobalUtils.getString(R.string.owner_phone_number_fast_login))
        configBuilder.setLogBtnTextColor(Color.WHITE)
        configBuilder.setLogBtnImgPath("bg_phone_number_fast_login")
        configBuilder.setLogBtnHeight(40)
        configBuilder.setLogBtnWidth(loginBtnWidth)
        configBuilder.setLogBtnTextSize(16)
        configBuilder.setLogBtnBottomOffsetY(167)
        configBuilder.setAppPrivacyColor(Color.WHITE, GlobalUtils.getColor(R.color.primary_color))
        configBuilder.setPrivacyTextCenterGravity(true)
        configBuilder.setPrivacyOffsetY(25)// y轴坐标
        configBuilder.setCheckedImgPath("lm_common_icon_tick");
        configBuilder.setUncheckedImgPath("lm_common_icon_untick");
        configBuilder.setPrivacyText("同意", "协议")
        configBuilder.setPrivacyTextSize(10)
        configBuilder.setPrivacyCheckboxSize(14)
        configBuilder.setPrivacyWithBookTitleMark(true)
        configBuilder.setPrivacyOffsetX(20)
        // When the user taps the login button without ticking the agreement box, this toast is
        // shown instead.
        configBuilder.enableHintToast(true, Toast.makeText(CommonInit.instance.getApp(), "请勾选同意协议", Toast.LENGTH_SHORT))

        val privacyList = ArrayList<PrivacyBean>()
        // The agreement has one entry, whose URL is built by LMUtils.getDomainName from a relative
        // page path. The third argument is the connecting text placed around the name.
        privacyList.add(PrivacyBean("《用户隐私》", LMUtils.getDomainName("rules/protocolUserPrivacy.html"), "和"))
        configBuilder.setPrivacyNameAndUrlBeanList(privacyList)

        // This "other phone login" link is 18 dp tall, centred, and 136 dp above the bottom, which
        // puts it between the login button (167) and the privacy line (25).
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(18f))
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.setMargins(0, 0, 0, DensityUtils.dp2px(136f))
        val textView = TextView(CommonInit.instance.getApp())
        textView.text = GlobalUtils.getString(R.string.others_phone_login)
        textView.layoutParams = params
        textView.setTextColor(Color.WHITE)
        textView.textSize = 12f
        textView.gravity = Gravity.CENTER
        // With true, tapping the link closes the auth page; the tap is reported as click_button
        // 1002.
        configBuilder.addCustomView(textView, true, object : JVerifyUIClickCallback {
            override fun onClicked(context: Context?, view: View?) {
                mCallback?.onCallback("click_button", 1002, "")
            }
        })

        // The close icon is added with true and no click callback. Tapping it only closes the page
        // and sends no custom code.
        val closeView = ImageView(CommonInit.instance.getApp())
        val closeViewParams = RelativeLayout.LayoutParams(DensityUtils.dp2px(21f), DensityUtils.dp2px(21f))
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        closeViewParams.setMargins(DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), 0, 0)
        closeView.layoutParams = closeViewParams
        closeView.setImageResource(R.mipmap.close_phone_fast_login)
        configBuilder.addCustomView(closeView, true, null)

        // Styles the navigation bar of the page that shows the agreement text, using a custom back
        // arrow in place of the default one.
        configBuilder.setPrivacyNavColor(Color.WHITE)
        configBuilder.setPrivacyNavTitleTextColor(GlobalUtils.getColor(R.color.black_333))
        configBuilder.setPrivacyNavTitleTextSize(18)
        val backBtn = ImageView(CommonInit.instance.getApp())
        val backParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        backParams.addRule(RelativeLayout.CENTER_VERTICAL)
        backParams.setMargins(DensityUtils.dp2px(10f), 0, 0, 0)
        backBtn.setImageResource(R.mipmap.nav_back)
        backBtn.layoutParams = backParams
        configBuilder.setPrivacyNavReturnBtn(backBtn);
        return configBuilder.build()
    }

    private fun getBindPhoneConfig(content: String): JVerifyUIConfig {

        // Unlike the login dialog, the bind dialog has a fixed 275x298 size (the float-to-int
        // conversion yields exactly 275 and 298) and zero offsets.
        val configBuilder = JVerifyUIConfig.Builder().setDialogTheme(
                275f.toInt(),
                298f.toInt(),
                0, 0, false)

        configBuilder.setLogoHidden(true);

        val cancelRelativeParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        cancelRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        cancelRelativeParams.topMargin = DensityUtils.dp2px(11f)
        cancelRelativeParams.rightMargin = DensityUtils.dp2px(11f)

        val cancelImageView = ImageView(CommonInit.instance.getApp())
        cancelImageView.layoutParams = cancelRelativeParams
        cancelImageView.setImageResource(R.mipmap.lm_common_icon_close_black_40)

        // The close icon sits 11 dp from the top-right corner. Tapping it closes the page and
        // reports click_button 1001.
        configBuilder.addCustomView(cancelImageView, true, object : JVerifyUIClickCallback {
            override fun onClicked(context: Context?, view: View?) {
                mCallback?.onCallback("click_button", 1001, "")
            }
        })

        val titleRelativeParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        titleRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        titleRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        titleRelativeParams.setMargins(0, DensityUtils.dp2px(20f), 0, 0)
        val titleTextView = TextView(CommonInit.instance.getApp())
        titleTextView.text = "绑定手机号"
        titleTextView.layoutParams = titleRelativeParams
        titleTextView.setTextColor(GlobalUtils.getColor(R.color.black_333))
        titleTextView.textSize = 16f
        titleTextView.gravity = Gravity.CENTER
        titleTextView.paint.isFakeBoldText = true
        // Added with false and no callback, so the title is static and tapping it does nothing.
        configBuilder.addCustomView(titleTextView, false, null)

        val contentRelativeParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        contentRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        contentRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        contentRelativeParams.setMargins(DensityUtils.dp2px(16f), DensityUtils.dp2px(46f), DensityUtils.dp2px(16f), 0)

        val contentTextView = TextView(CommonInit.instance.getApp())
        // This is the caller's text from showBindPhoneDialog; an empty string leaves an empty line
        // under the title.
        contentTextView.text = content
        contentTextView.layoutParams = contentRelativeParams
        contentTextView.setTextColor(GlobalUtils.getColor(R.color.black_999))
        contentTextView.textSize = 12f
        contentTextView.gravity = Gravity.CENTER
        configBuilder.addCustomView(contentTextView, false, null)

        configBuilder.setNumberColor(GlobalUtils.getColor(R.color.black_333))
        configBuilder.setNumberSize(24)
        configBuilder.setNumberTextBold(true)

        // Both the number and the slogan are placed from the bottom. With offsets 188 and 168, the
        // slogan sits 20 units under the number.
        configBuilder.setNumberFieldOffsetBottomY(188)
        configBuilder.setSloganBottomOffsetY(168)

        configBuilder.setSloganTextSize(12)
        configBuilder.setSloganTextColor(GlobalUtils.getColor(R.color.black_999))

        configBuilder.setLogBtnText("一键绑定");
        configBuilder.setLogBtnTextColor(GlobalUtils.getColor(R.color.black_333))
        configBuilder.setLogBtnTextSize(14)
        configBuilder.setLogBtnTextBold(true)
        configBuilder.setLogBtnWidth(235)
        configBuilder.setLogBtnHeight(32)
        configBuilder.setLogBtnImgPath(("lm_common_shape_bg_rectangle_golden_20"));
        configBuilder.setLogBtnOffsetY(145)

        // "Manual bind" spans the dialog width minus 20 dp on each side, 74 dp above the bottom.
        // Added with false, it keeps the page open and reports click_button 1003, so the receiver
        // must dismiss or switch screens itself.
        val artificialBindPhoneRelativeParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(32f))
        artificialBindPhoneRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        artificialBindPhoneRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        artificialBindPhoneRelativeParams.setMargins(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f), DensityUtils.dp2px(74f))
        val artificialBindPhoneTextView = TextView(CommonInit.instance.getApp())
        artificialBindPhoneTextView.text = "手动绑定"
        artificialBindPhoneTextView.setViewBgDrawable("#999999", 20, ViewOperators.NONE, true)
        artificialBindPhoneTextView.layoutParams = artificialBindPhoneRelativeParams
        artificialBindPhoneTextView.setTextColor(GlobalUtils.getColor(R.color.black_666))
        artificialBindPhoneTextView.textSize = 14f
        artificialBindPhoneTextView.gravity = Gravity.CENTER
        configBuilder.addCustomView(artificialBindPhoneTextView, false, object : JVerifyUIClickCallback {
            override fun onClicked(context: Context?, view: View?) {
                mCallback?.onCallback("click_button", 1003, "")
            }
        })

        // The privacy block reuses the login dialog's checkbox images, size, offsets and toast,
        // but with dark text to suit this dialog's layout.
        configBuilder.setAppPrivacyColor(GlobalUtils.getColor(R.color.black_333), GlobalUtils.getColor(R.color.primary_color))
        configBuilder.setPrivacyOffsetY(25)// y轴坐标
        configBuilder.setCheckedImgPath("lm_common_icon_tick");
        configBuilder.setUncheckedImgPath("lm_common_icon_untick");
        configBuilder.setPrivacyText("我已阅读并同意", "协议")
        configBuilder.setPrivacyTextSize(10)
        configBuilder.setPrivacyCheckboxSize(14)
        configBuilder.setPrivacyWithBookTitleMark(true)
        configBuilder.setPrivacyOffsetX(20)
        configBuilder.enableHintToast(true, Toast.makeText(CommonInit.instance.getApp(), "请勾选同意协议", Toast.LENGTH_SHORT))

        val privacyList = ArrayList<PrivacyBean>()
        privacyList.add(PrivacyBean("《用户隐私》", LMUtils.getDomainName("rules/protocolUserPrivacy.html"), "和示例"))
        configBuilder.setPrivacyNameAndUrlBeanList(privacyList)

        return configBuilder.build()
    }

    private fun loginSettingConfig(): LoginSettings {
        val loginSetting = LoginSettings()
        // With auto-finish off, the auth page stays open after a result, so the caller must close
        // it through dismissActivity.
        loginSetting.setAutoFinish(false)
        // Authorization gives up after 15000 ms.
        loginSetting.setTimeout(15000)

        loginSetting.setAuthPageEventListener(object : AuthPageEventListener {
            override fun onEvent(cmd: Int, msg: String?) {
                logger.info("Step 4 设置回调  cmd=$cmd,msg=$msg")
                // SDK page events share the "click_button" name with the custom views, so a
                // receiver can tell them apart only by the int code.
                mCallback?.onCallback("click_button", cmd, "")
            }
        })
        return loginSetting
    }


    /**
     * Replaces any earlier receiver, since only one callback is held at a time.
     */
    override fun setJGuangCallback(callback: JGuangCallBack?) {
        mCallback = callback
    }

    override fun release() {
        // Only the receiver is dropped; an open auth page stays up, and its later events are
        // discarded.
        mCallback = null
    }

    override fun dismissActivity() {
        // Closes the auth page. This is required because loginSettingConfig turns auto-finish off.
        JVerificationInterface.dismissLoginAuthActivity()
    }
}
