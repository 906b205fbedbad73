/*
 * Runs the About Us screen: it sets the title, wires each entry row to open a rules web page or
 * copy text, and wires the back arrow to close the screen. Most rule rows start PushWebActivity
 * through Anko with a URL extra plus the do-not-go-home flag. The children's privacy row reaches
 * the same kind of screen by an ARouter path and passes the same two extras in a Bundle. Logo taps
 * are tracked across clicks in two fields, and onResume reports a page view.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 关于我们
 */
@Route(path = "/lmapp/activity/AboutUsActivity")
class AboutUsActivity : BaseActivity() {

    /**
     * Taps on the logo so far in the current fast streak, each within one second of the one
     * before; it is reset by a slow tap or after the toast is shown.
     */
    private var clickCount = 0
    /**
     * Time of the previous logo tap in milliseconds; it starts at 0, so the first tap always
     * counts as slow.
     */
    private var lastClickTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "关于我们"
        if ("".isNotEmpty()){
            anchor_manager_enter.hide()
        }
    }

    override fun initEvents(rootView: View) {
        lingmeng_public_rule_enter.onClickNew {
            AnkoInternals.internalStartActivity(this, PushWebActivity::class.java, arrayOf(BusiConstant.PUSH_URL to PushWebActivity.LM_PUBLIC_RULE,
                    IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true))
        }
        user_register_rule_enter.onClickNew {
            AnkoInternals.internalStartActivity(this, PushWebActivity::class.java, arrayOf(BusiConstant.PUSH_URL to PushWebActivity.LM_USER_REGISTER_RULE,
                    IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true))
        }
        user_privacy_rule.onClickNew {
            // Unlike the other rows, this URL is built from a relative page path by
            // LMUtils.getDomainName rather than taken from a PushWebActivity constant.
            AnkoInternals.internalStartActivity(this, PushWebActivity::class.java, arrayOf(BusiConstant.PUSH_URL to LMUtils.getDomainName("rules/protocolUserPrivacy.html"),
                    IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true))
        }
        user_manager_enter.onClickNew {
            AnkoInternals.internalStartActivity(this, PushWebActivity::class.java, arrayOf(BusiConstant.PUSH_URL to PushWebActivity.LM_USER_MANAGER_RULE,
                    IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true))
        }
        anchor_manager_enter.onClickNew {
            AnkoInternals.internalStartActivity(this, PushWebActivity::class.java, arrayOf(BusiConstant.PUSH_URL to PushWebActivity.LM_ANCHOR_MANAGER_RULE,
                    IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true))
        }
        become_anchor_enter.onClickNew {
            // This row and the business cooperation row both copy the same fixed text to the
            // clipboard.
            MixedUtils.copyToSharePlate(this,"800123456")
        }
        business_cooperation_enter.onClickNew {
            MixedUtils.copyToSharePlate(this,"800123456")
        }
        children_privacy_enter.onClickNew {
            // The path string must match the route registered for the target activity, or
            // navigation finds nothing to open.
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(Bundle().apply {
                putString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/rules/child-privacy-protection.html"))
                putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            }).navigation()
        }
        ivback.onClick {
            finish()
        }
        // Rapid repeated taps on the logo show the download channel
        logo_img.onClick {
            val curClickTime = System.currentTimeMillis()
            // The first tap of a streak sets the count to 0, and each later tap within 1000 ms
            // adds one, so the tenth rapid tap makes it 9 and shows the toast.
            if (curClickTime - lastClickTime < 1000) {
                clickCount++
            } else {
                clickCount = 0
            }
            if (clickCount > 8) {
                ToastUtils.show(LMUtils.getAppMetaData(BusiConstant.MetaKey.DOWNLOAD_CHANNEL))
                // Reset so that another ten rapid taps are needed to show the channel again.
                clickCount = 0
            }
            // Updated on every tap, so the one-second window is measured between consecutive taps,
            // not from the first tap.
            lastClickTime = curClickTime
        }

    }

    override fun onResume() {
        super.onResume()
        // Safe call: if no IStatistics service is registered, the page view is not reported.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("关于我们页")
    }


}
