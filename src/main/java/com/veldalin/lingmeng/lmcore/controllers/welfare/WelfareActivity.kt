/*
 * Hosts a single welfare-centre fragment on a routed Android screen and adds header controls, a
 * sign-in reminder dot and event-driven layout changes around it. initViews passes the optional
 * tab string from the intent to the fragment, wires two view models and then commits the fragment
 * into its container. The back button and the title both follow TaskViewModel's newUserTypeFlag.
 * While it holds "CashListType" the screen counts as showing the earnings list, so back switches
 * the flag to "NewUserType" instead of leaving. EventBus subscribers hide the dot after a sign-in
 * and move the sign-in button when the task type changes.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.events.SignSuccessEvent
import com.veldalin.lingmeng.common.bean.events.TaskChangeEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.IntroductionsImageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareSignViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/lmcore/activity/WelfareActivity")
class WelfareActivity : BaseActivity() {

    private var userTab: String? = null
    /**
     * Created once, with argument 1, on first access. The same instance is placed in the container
     * and later used by switchToTab and the rules button.
     */
    private val welfareFragment: WelfareCenterFragment by lazy {
        WelfareCenterFragment.newInstance(1)
    }

    private lateinit var mViewModel: WelfareSignViewModel
    /**
     * Nullable and read through safe calls. If it is null, the flag check on back is false and the
     * activity simply goes back.
     */
    private var mTaskViewModel: TaskViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_center2
    }

    override fun setHeader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparent(this)
            val header: RelativeLayout = findViewById(R.id.header)
            val lp = header.layoutParams as RelativeLayout.LayoutParams
            // The status bar is now transparent and drawn over the content, so the header is
            // pushed down by its height. The margin is written into the header's existing params
            // object.
            lp.topMargin = ScreenUtils.getStatusBarHeight()
        }
        findViewById<ImageView>(R.id.ivBack)
            .onClickNew {
                // Example: the flag is "CashListType", so the first tap sets "NewUserType" and the
                // title observer shows the new-user title. A second tap then calls onBackPressed.
                if (mTaskViewModel?.newUserTypeFlag?.value == "CashListType") {
                    mTaskViewModel?.newUserTypeFlag?.value = "NewUserType"
                } else {
                    onBackPressed()
                }
            }


        findViewById<ImageView>(R.id.ivOperation)
            .onClickNew {
                //跳转活动说明页
                welfareFragment.introduceUrl?.let { url ->
                    IntroductionsImageActivity.newInstance(this, url, "规则说明")
                }
            }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The extra may be missing. The fragment's tab is then left unchanged.
        userTab = intent.getStringExtra(IntentParamKey.STRING.name)
        userTab?.run {
            welfareFragment.userTab = this
        }

        initViewModel()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, welfareFragment)
            .commit()
        findViewById<RelativeLayout>(R.id.rl_sign_in)
            .onClickNew {
            }
    }

    /**
     * 切换tab
     */
    fun switchToTab(tab: String) {
        welfareFragment.switchToTab(tab)
    }

    /**
     * 设置新的header
     */
    fun setNewTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title

    }

    private fun initViewModel() {
        // Both view models are scoped to this activity.
        mViewModel = ViewModelProviders.of(this).get(WelfareSignViewModel::class.java)
        mTaskViewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        mViewModel.run {
            // The dot is shown only when today is not yet signed. A null result leaves the dot as
            // it was.
            signInfoResult.observe(this@WelfareActivity, Observer {
                it?.run {
                    if (todaySigned) {
                        findViewById<ImageView>(R.id.iv_sign_dot).hide()
                    } else {
                        findViewById<ImageView>(R.id.iv_sign_dot).show()
                    }
                }
            })
        }

        // Any non-null flag other than "CashListType" gives the new-user title. A null flag leaves
        // the current title.
        mTaskViewModel?.newUserTypeFlag?.observe(
            this@WelfareActivity,
            Observer {
                it?.run {
                    if (it == "CashListType") {
                        findViewById<TextView>(R.id.tvTitle).text = "收益记录"
                    } else {
                        findViewById<TextView>(R.id.tvTitle).text = "新手任务"
                    }
                }
            })


        // Issued after both observers are registered, so the reply updates the dot.
        mViewModel.querySignAndWelfare()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun signSuccess(event: SignSuccessEvent) {
        findViewById<ImageView>(R.id.iv_sign_dot)?.hide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun taskTypeChange(event: TaskChangeEvent) {
        logger.info("任务改变高度${event.type}")
        findViewById<RelativeLayout>(R.id.rl_sign_in)
            .run {
                val lp = layoutParams as RelativeLayout.LayoutParams
                // Type 1 lifts the sign-in button 116dp from the bottom. Every other type uses
                // 36dp.
                if (event.type != 1) {
                    lp.bottomMargin =
                        DensityUtils.dp2px(36f)
                } else {
                    lp.bottomMargin =
                        DensityUtils.dp2px(116f)
                }
                // Reassigning the params makes the view apply the new margin.
                layoutParams = lp
            }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    fun showCashList() {}
}
