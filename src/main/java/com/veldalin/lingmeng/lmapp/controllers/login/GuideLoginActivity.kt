package com.veldalin.lingmeng.lmapp.controllers.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.events.LoginFragmentDismissEvent
import com.veldalin.lingmeng.lmapp.dialog.LoginFragment
import com.veldalin.lingmeng.lmapp.viewmodel.GuideLoginViewModel
import org.greenrobot.eventbus.Subscribe

/**
 * The full-screen login: LoginFragment laid out in the page, sharing this page's
 * GuideLoginViewModel. It closes once signed in, when the user leaves as a guest, or when the
 * login dialog that opened it (fromFragment) is done.
 */
@Route(path = "/lmapp/activity/GuideLoginActivity")
class GuideLoginActivity : BaseActivity() {
    companion object {
        private const val FROM_FRAGMENT = "FROM_FRAGMENT"

        /**
         * @param fromFragment opened by the login dialog to show the one-tap phone login
         */
        fun newInstance(activity: Activity, fromFragment: Boolean) {
            activity.startActivity(Intent(activity, GuideLoginActivity::class.java).putExtra(FROM_FRAGMENT, fromFragment))
        }
    }

    private var mViewModel: GuideLoginViewModel? = null

    override fun getLayoutId(): Int = R.layout.activity_guide_login

    override fun needCheckYounger(): Boolean = false

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProviders.of(this).get(GuideLoginViewModel::class.java)
        mViewModel = viewModel
        viewModel.mFromFragment = intent.getBooleanExtra(FROM_FRAGMENT, false)
        viewModel.getHideActivity().observe(this, Observer { if (it == true) finish() })
        viewModel.getLoginStateLiveData().observe(this, Observer { if (it == true) finish() })
        if (viewModel.mFromFragment) {
            viewModel.getShowPhoneNumber().value = true
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_login, LoginFragment()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel?.getLoginState()
    }

    @Subscribe
    fun loginDismiss(event: LoginFragmentDismissEvent) {
        finish()
    }
}
