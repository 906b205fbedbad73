/*
 * Shows whether the guardian password is on for the signed-in user and opens PasswordActivity to
 * set, cancel or revise it. The state comes from SharedPreferences, keyed by the user id: a
 * non-empty stored value means on. onResume re-reads it each time the page shows, so the labels
 * and the revise button follow whatever PasswordActivity changed.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.lmcore.controllers.user.adolescent.PasswordActivity
import kotlinx.android.synthetic.main.activity_juveniles_protect.*

/**
 * 未成年守护: whether the guardian password is set for this account (PasswordActivity keeps it
 * under the user id); sets it, changes it or turns it off through PasswordActivity, which comes
 * back here.
 */
@Route(path = "/lmapp/activity/JuvenilesProtectActivity")
class JuvenilesProtectActivity : BaseActivity() {
    companion object {
        fun newInstance(activity: Activity) {
            activity.startActivity(Intent(activity, JuvenilesProtectActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_juveniles_protect

    override fun needCheckYounger(): Boolean = false

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        ivBack.onClickNew { finish() }
        tv_protect_switch.onClickNew {
            // One button does both jobs: it cancels the password when protection is on and sets
            // one when it is off. The mode is read from the stored value at click time.
            PasswordActivity.newInstance(this, if (isProtected()) PasswordActivity.CANCEL_PSD else PasswordActivity.SET_PSD)
        }
        tv_protect_revise.onClickNew {
            PasswordActivity.newInstance(this, PasswordActivity.REVISE_PSD)
        }
    }

    override fun onResume() {
        super.onResume()
        val on = isProtected()
        // Refreshed here rather than in initViews, so coming back from PasswordActivity shows the
        // new state.
        tv_protect_state.setText(if (on) R.string.juveniles_protect_on else R.string.juveniles_protect_off)
        tv_protect_switch.setText(if (on) R.string.juveniles_protect_close else R.string.juveniles_protect_open)
        // Revising is offered only while protection is on.
        if (on) tv_protect_revise.show() else tv_protect_revise.hide()
    }

    // A missing key yields the empty default, which counts as off.
    private fun isProtected(): Boolean =
            SharedPreferencesUtils.getString(SessionUtils.getUserId().toString(), "").isNotEmpty()
}
