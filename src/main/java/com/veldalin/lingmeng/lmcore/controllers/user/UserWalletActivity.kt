/*
 * Shows a wallet screen with bean and coin balances, two three-column grids of entry items, and a
 * customer-service link. Each resume asks RechargeFragmentViewModel for recharge rule data. When
 * that data arrives, the balances are shown, its customer URL is copied into UserWalletViewModel,
 * and that view model is asked for the entry lists, which fill the two adapters. Tapping a grid
 * item whose data is an Int routes by that number, either to another screen or to a random-program
 * request whose id opens the player. A load error shows an overlay that retries when tapped.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.bounceview.BounceView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.user.adapter.UserWalletAdapter
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareActivity
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeFragmentViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserWalletViewModel

/**
 * 钱包类
 *
 */

@Route(path = "/lmcore/activity/UserWalletActivity")
class UserWalletActivity : BaseActivity() {

    /**
     * Source of balances, customer URL, loading state and error state, all observed in
     * prepareViewModel.
     */
    private var mRechargeViewModel: RechargeFragmentViewModel? = null
    /**
     * Assigned after the recharge observers are registered. This works because LiveData delivers
     * values only once the activity is started, so it is set before any recharge data reaches
     * those observers.
     */
    private var mViewModel: UserWalletViewModel? = null
    //赚Me豆、M币
    private var mEarnAdapter: UserWalletAdapter? = null
    //消耗Me豆、M币
    private var mExpenseAdapter: UserWalletAdapter? = null


    /**
     * Error overlay, pinned to the parent with a 45dp top margin in initViews.
     */
    private var mErrorView: ConstraintLayout? = null

    /**
     * True until the first loading-state emission. The spinner can appear only if that first
     * emission is true, so the reloads on later resumes run without it.
     */
    private var mIsFirst = true

    override fun getLayoutId(): Int {
        return R.layout.activity_user_wallet
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Html.fromHtml colours the two parts differently, but the whole TextView is the click
        // target set in initEvents.
        findViewById<TextView>(R.id.tvService).text = Html.fromHtml("<font color='#999999'>充值遇到问题？点击联系</font><font color='#20A9F0'>在线客服</font>")

        findViewById<TextView>(R.id.tvBeanCount).setMyTypeFaceTwo()
        findViewById<TextView>(R.id.tvMeCoinCount).setMyTypeFaceTwo()

        mErrorView = findViewById<ConstraintLayout>(R.id.clExceptionRootView)
        // The as? cast leaves the overlay unchanged if its params are not ConstraintLayout params.
        // Otherwise the four parent constraints stretch it over the screen below the 45dp offset.
        val par = mErrorView?.layoutParams as? ConstraintLayout.LayoutParams
        par?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        par?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        par?.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        par?.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        par?.topMargin = DensityUtils.dp2px(45f)

        // Each grid gets its own UserWalletAdapter instance.
        findViewById<RecyclerView>(R.id.rvEarnList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvEarnList).isFocusableInTouchMode=false
        findViewById<RecyclerView>(R.id.rvEarnList).requestFocus()
        mEarnAdapter = UserWalletAdapter()
        findViewById<RecyclerView>(R.id.rvEarnList).adapter = mEarnAdapter

        findViewById<RecyclerView>(R.id.rvExpenseList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvExpenseList).isFocusableInTouchMode=false
        findViewById<RecyclerView>(R.id.rvExpenseList).requestFocus()
        mExpenseAdapter = UserWalletAdapter()
        findViewById<RecyclerView>(R.id.rvExpenseList).adapter = mExpenseAdapter

        // Observers are registered here, before onResume sends the first query.
        prepareViewModel()
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            finish()
        }

        findViewById<TextView>(R.id.tvBtnRecharge).onClickNew {
            jump(RechargeCenterActivityNew::class.java)
        }

        // A null or empty URL gives a toast and stops. Otherwise PushWebActivity opens the URL
        // with the EXTRA_FLAG_DO_NOT_GO_HOME extra set to true.
        findViewById<TextView>(R.id.tvService).onClickNew {
            if (TextUtils.isEmpty(mViewModel?.customerUrl)){
                ToastUtils.show("客服信息获取失败~！")
                return@onClickNew
            }
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, mViewModel?.customerUrl)
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                    .navigation()
        }

        // The earn adapter gets both setOnItemClickListener and onAdapterClickNew, while the
        // expense adapter gets only the latter. Items whose data is not an Int are ignored.
        mEarnAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position)
            if (data is Int){
                clickItem(data)
            }
        }

        mEarnAdapter?.onAdapterClickNew { adapter, _, position ->
            val data = adapter?.getItem(position)
            if (data is Int){
                clickItem(data)
            }
        }

        mExpenseAdapter?.onAdapterClickNew { adapter, _, position ->
            val data = adapter?.getItem(position)
            if (data is Int){
                clickItem(data)
            }
        }

    }

    private fun prepareViewModel() {
        mRechargeViewModel = ViewModelProviders.of(this).get(RechargeFragmentViewModel::class.java)
        // Null emissions are skipped. Every non-null value also re-queries the entry lists, so
        // each reload refreshes both grids together with the balances.
        mRechargeViewModel?.data?.observe(this, Observer {
            if (null != it) {
                findViewById<TextView>(R.id.tvBeanCount).text = StringHelper.formatNumber(it.beans)
                findViewById<TextView>(R.id.tvMeCoinCount).text = StringHelper.formatNumber(it.mecoins)
                mViewModel?.customerUrl = it.customerUrl
                mViewModel?.queryEntranceList()
            }
        })

        // Only true shows the overlay; false leaves it as it is, and it is hidden only when
        // tapped.
        mRechargeViewModel?.isShowError?.observe(this, Observer {
            if (it == true) {
                showErrorPage()
            }
        })

        mRechargeViewModel?.isShowLoading?.observe(this, Observer {
            // For example, emissions true, false, true: the first shows the spinner, the second
            // hides it, and the third hides it again because mIsFirst is already false.
            if (it && mIsFirst) {
                if (!findViewById<BounceView>(R.id.bvLoadingView).isVisible()) {
                    findViewById<BounceView>(R.id.bvLoadingView).show()
                }
            } else {
                findViewById<BounceView>(R.id.bvLoadingView).hide()
            }

            if (mIsFirst) {
                mIsFirst = false
            }
        })

        mViewModel = ViewModelProviders.of(this).get(UserWalletViewModel::class.java)
        // replaceData swaps the whole list, so each new result replaces the old items instead of
        // adding to them.
        mViewModel?.earnResult?.observe(this, Observer {
            if (null != it) {
                mEarnAdapter?.replaceData(it)
            }
        })

        mViewModel?.expenseResult?.observe(this, Observer {
            if (null != it) {
                mExpenseAdapter?.replaceData(it)
            }
        })

        // A non-null id records the source type in GIODataPool and then opens PlayerActivity with
        // the id under PROGRAM_ID.
        mViewModel?.programIdResult?.observe(this, Observer {
            if (it != null){
                GIODataPool.setFromType("MyWalletLuckyRotate")
                Bundle().apply {
                    putInt(IntentParamKey.PROGRAM_ID.name, it)
                }.let {bundle ->
                    jump(PlayerActivity::class.java, bundle = bundle)
                }
            }
        })
    }

    private fun queryData() {
        // Sends a default RechargeRuleQueryForm. Results come back only through the observers
        // registered in prepareViewModel.
        mRechargeViewModel?.queryNewAppChannelRule(RechargeRuleQueryForm())
    }

    private fun showErrorPage() {
        // Shows the overlay if it is hidden and makes it clickable. Each call sets the tap handler
        // again on the same view looked up by id. A tap re-runs queryData and hides the overlay at
        // once, before any result arrives.
        if (mErrorView?.isVisible() == false) {
            mErrorView?.show()
        }
        mErrorView?.isClickable = true
        findViewById<ConstraintLayout>(R.id.clExceptionRootView).onClickNew {
            queryData()
            mErrorView?.hide()
        }
    }

    private fun clickItem(type: Int) {
        // Item codes: 1 opens WelfareActivity, and 2 and 3 navigate by ARouter path. Any other
        // value, such as 0 or 4, asks for a random program, whose id arrives through
        // programIdResult.
        when (type) {
            1 -> {
                jump(WelfareActivity::class.java)
            }
            2 -> {
                ARouter.getInstance().build("/lmcore/activity/NewMonthCardActivity").navigation()
            }
            3 -> {
                ARouter.getInstance().build("/lmcore/activity/NewUserStoreActivity").navigation()
            }
            else -> {
                mViewModel?.queryRandomProgram()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one, so returning from recharge or another
        // screen refreshes the balances and lists.
        queryData()
    }
}
