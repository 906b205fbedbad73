/*
 * Shows a screen listing user agreements and rules, and each button leads to another screen. The
 * rule and privacy buttons open PushWebActivity through goWebView with a URL. Login and help are
 * reached by ARouter paths, and privacy settings through jump. The page listens for LoginEvent on
 * EventBus and closes itself when the result code signals a successful login.
 */
package com.veldalin.lingmeng.lmapp.controllers

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.events.LoginEvent
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmapp.controllers.user.PrivacyActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import kotlinx.android.synthetic.main.activity_user_register_agreement.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户协议与规则入口页面
 */
@Route(path = "/lmapp/activity/UserRegisterAgreementActivity")
class UserRegisterAgreementActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_user_register_agreement

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        btm_login.setViewBgDrawable("#FFFFCC03", 25, ViewOperators.NONE)
        ivBack.onClickNew {
            finish()
        }
        // Navigating to the login screen does not finish this page, so it stays on the stack until
        // loginChange sees a successful LoginEvent.
        btm_login.onClickNew {
            val postcard = ARouter.getInstance().build("/lmapp/activity/GuideLoginActivity")
            postcard.navigation()
        }
        btn_register.onClickNew {
            goWebView(PushWebActivity.LM_USER_REGISTER_RULE)
        }
        btn_privacy.onClickNew {
            goWebView(LMUtils.getDomainName("rules/protocolUserPrivacy.html"))
        }
        btn_user_manager.onClickNew {
            goWebView(PushWebActivity.LM_USER_MANAGER_RULE)
        }
        btn_anchor_manager.onClickNew {
            goWebView(PushWebActivity.LM_ANCHOR_MANAGER_RULE)
        }
        btn_help.onClickNew {
            ARouter.getInstance().build("/lmapp/activity/HelpActivity").navigation()
        }
        btn_privacy_setting.onClickNew {
            jump(PrivacyActivity::class.java)
        }

    }

    /**
     * Each web rule page goes through here: the URL is stored under BusiConstant.PUSH_URL,
     * EXTRA_FLAG_DO_NOT_GO_HOME is set to true, and the bundle is routed to PushWebActivity by
     * path.
     */
    private fun goWebView(url: String) {
        val bundle = Bundle()
        bundle.putString(BusiConstant.PUSH_URL, url)
        bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
        ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(bundle).navigation()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginEvent) {
        logger.info("登录状态变化：${event.result}")
        // Any other result code is only logged, so the page stays open after a login that did not
        // succeed.
        if (event.result == BusiConstant.SUCCESS_LOGIN_RESULT_CODE) {
            finish()
        }
    }

    override fun isRegisterEventBus(): Boolean = true
}
