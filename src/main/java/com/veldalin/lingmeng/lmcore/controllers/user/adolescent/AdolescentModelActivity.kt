/*
 * Shows the adolescent-mode screen in one of two layouts, chosen by the "isExplain" extra, and
 * sends its main button to the password screen either to set a password or to cancel with the
 * stored one. prepareViews runs from initViews and again from onNewIntent, so a reused instance
 * switches layout. onResume sets isOpenModel and the button label from whether SessionUtils holds
 * a non-empty adolescent password. In explain mode onResume leaves both alone, and the click
 * handler forces the cancel path instead. Back does nothing in explain mode, and while the mode is
 * on it opens the adolescent main screen.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseAdolescentActivity

@Route(path = "/lmcore/activity/AdolescentModelActivity")
class AdolescentModelActivity : BaseAdolescentActivity() {

    /**
     * True when adolescent mode counts as on, either from the stored password in onResume or
     * forced by a click in explain mode; it picks both the password request type and the back
     * behaviour.
     */
    private var isOpenModel = false

    /**
     * Mirrors the "isExplain" extra of the latest intent; while true, back is ignored and the
     * button always cancels.
     */
    private var mIsExplain = false

    override fun getLayoutId(): Int = R.layout.activity_adolescent

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val intent = intent
        prepareViews(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            prepareViews(intent)
        }
    }

    private fun prepareViews(intent: Intent?){
        // A null intent or a missing extra falls back to false, which gives the normal layout.
        mIsExplain = intent?.getBooleanExtra("isExplain", false) ?: false
        if (mIsExplain) {
            findViewById<ImageView>(R.id.ivBack).hide()
            findViewById<ImageView>(R.id.ivImage).hide()
            findViewById<ImageView>(R.id.ivImageTwo).show()
            findViewById<TextView>(R.id.tvDesc).show()
            findViewById<TextView>(R.id.tvTitle).show()
            // Only explain mode sets the label here, because onResume returns early for it; in the
            // normal layout the label comes from onResume.
            findViewById<TextView>(R.id.tvOpenAdolescent).text = "退出青少年模式"
        }
        else{
            findViewById<ImageView>(R.id.ivBack).show()
            findViewById<ImageView>(R.id.ivImage).show()
            findViewById<ImageView>(R.id.ivImageTwo).hide()
            findViewById<TextView>(R.id.tvDesc).hide()
            findViewById<TextView>(R.id.tvTitle).hide()
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvOpenAdolescent).onClickNew {

            // onResume never sets the flag in explain mode, so it is forced here to send the
            // cancel request.
            if (mIsExplain){
                isOpenModel = true
            }

            val intent = ARouter.getInstance().build("/lmcore/activity/PasswordActivity")
            val bundle = Bundle()
            if (isOpenModel) {
                // The cancel request carries the stored password, its type tag and the explain
                // flag, while the set request carries only its type; both are tagged with the
                // adolescent source.
                bundle.putString("PASSWORD_PROTECT", SessionUtils.getAdolescentPassword())
                bundle.putString("TYPE", "CANCEL_PSD")
                bundle.putBoolean("isExplain", mIsExplain)
            } else {
                bundle.putString("TYPE", "SET_PSD")
            }
            bundle.putString(IntentParamKey.SOURCE.name, "adolescent")
            intent.with(bundle).navigation()
        }
    }

    override fun onResume() {
        super.onResume()

        if (mIsExplain){
            return
        }

        // A non-empty password means the mode is on; for example, after returning from setting
        // one, this resume switches the label to the close text.
        if (SessionUtils.getAdolescentPassword().isNotEmpty()) {
            isOpenModel = true
            findViewById<TextView>(R.id.tvOpenAdolescent).text = "关闭青少年模式"
        } else {
            isOpenModel = false
            findViewById<TextView>(R.id.tvOpenAdolescent).text = "开启青少年模式"
        }
    }

    override fun onBackPressed() {
        if (mIsExplain){
            return
        }
        if (isOpenModel) {
            // With the mode on, back opens the adolescent main screen instead of finishing this
            // one.
            ARouter.getInstance().build("/lmcore/activity/AdolescentMainActivity").navigation()
        } else {
            super.onBackPressed()
        }
    }
}
