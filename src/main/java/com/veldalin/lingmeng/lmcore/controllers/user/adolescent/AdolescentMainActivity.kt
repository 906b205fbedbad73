/*
 * Home screen of the adolescent mode. It loads the user's head picture, nickname and a program
 * list from ProgramService into a two-column grid, and opens the player for a tapped program.
 * Pull-to-refresh and retry both rerun queryData. A per-minute time-tick receiver and onResume
 * both call checkTime, which routes to the mode screen between 22:00 and 6:00. prepareViews starts
 * the receiver and the global countdown, and onDestroy undoes both. Back exits the whole app only
 * when two presses come within two seconds.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.AdolescentBean
import com.veldalin.lingmeng.common.bean.beans.AdolescentProgramBean
import com.veldalin.lingmeng.common.manager.ActivitiesManager
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.widgets.refreshlayout.LingMengRefreshLayout
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseAdolescentActivity
import com.veldalin.lingmeng.lmcore.basic.utils.ToastHelper

/**
 *    青少年模式主页
 */
@Route(path = "/lmcore/activity/AdolescentMainActivity")
class AdolescentMainActivity : BaseAdolescentActivity(), RequestCaller {
    private val mProgramService: ProgramService by lazy { Requests.create(ProgramService::class.java) }
    /**
     * Cell size is the screen width minus three 5dp gaps, halved for two columns. For example, a
     * width of 1080 px where 5dp is 15 px gives (1080-45)/2 = 517.
     */
    private val mHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(5f) * 3) / 2//每个条目的高度
    /**
     * Starts at 0, so the first back press always shows the toast rather than exiting.
     */
    private var firstTime: Long = 0//再点一次退出程序时间设置
    private val adapter = object : BaseQuickAdapter<AdolescentProgramBean, BaseViewHolder>(R.layout.item_adolescent_list) {
        override fun convert(helper: BaseViewHolder?, item: AdolescentProgramBean?) {
            if (helper != null && item != null) {
                val clRootView = helper.getView<View>(R.id.clRootView)
                val layoutParams = clRootView.layoutParams
                // Each bound row is forced to mHeight, whatever height the item layout declares.
                layoutParams.height = mHeight
                clRootView.layoutParams = layoutParams
                ImageUtils.loadImageLocal(helper.getView(R.id.bgShadow), R.mipmap.shadow_home_item)//底部阴影背景
                val videoCover = item.videoCover
                val sdvPicture = helper.getView<SimpleDraweeView>(R.id.sdvPicture)
                // The string template turns a null cover into the text "null". The image is
                // requested at mHeight by mHeight pixels.
                ImageUtils.loadImageInPx(sdvPicture, "$videoCover", mHeight, mHeight)
                helper.setText(R.id.tvNickname, "【${item.videoName}】")
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter
    override fun getRequestCallerId(): String = UUID
    override fun getLayoutId(): Int = R.layout.activity_main_adolescent
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        adapter.openLoadAnimation(CustomAnimation())
        adapter.setEnableLoadMore(false)//禁用上拉加载
        findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(5f)))
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // These three steps run once per creation; onDestroy unregisters the receiver and calls
        // the countdown again.
        queryData()
        initTimePrompt()
        GlobalUtils.startGlobalCountDownToForty(false)
    }

    override fun initEvents(rootView: View) {
        /**  //主页下拉刷新  */
        findViewById<LingMengRefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                queryData()
            }
        })
        adapter.onAdapterClickNew { adapter, view, position ->
            val item = adapter?.getItem(position)
            if (item is AdolescentProgramBean) {
                // The program's video URL, not an id field, is passed under the IntentParamKey.ID
                // key.
                jump(AdolescentPlayerActivity::class.java, bundle = Bundle().apply {
                    putString(IntentParamKey.ID.name, item.videoUrl)
                })
            }
        }
        /**  //点击退出  */
        findViewById<TextView>(R.id.tvExit).onClickNew {
            // Leaving the mode goes through PasswordActivity with the stored adolescent password
            // and TYPE CANCEL_PSD, plus source and form values naming this screen.
            ARouter.getInstance().build("/lmcore/activity/PasswordActivity").with(Bundle().apply {
                putString("PASSWORD_PROTECT", SessionUtils.getAdolescentPassword())
                putString("TYPE", "CANCEL_PSD")
                putString(IntentParamKey.SOURCE.name, "adolescent")
                putString(IntentParamKey.FORM.name, "adolescent_main")
            }).navigation()
        }
    }

    /** 获取主页数据 */
    private fun queryData() {
        showLoadingView()
        // The success block fills the header and the list. The error consumer and the final action
        // are chained onto the same subscriber, and the final action calls hideLoadingView, which
        // this class overrides to also end the refresh.
        mProgramService.programs().handleResponse(makeSubscriber<AdolescentBean> {
            /**  //用户头像与昵称信息  */
            ImageUtils.loadImage(findViewById(R.id.sdvHeadImage), it.headPic, 30f,30f)
            findViewById<TextView>(R.id.tvNickname).text = it.nickname
            //节目列表
            if (it.programs.isNotEmpty()) {
                adapter.replaceData(it.programs)
            } else {
                showErrorView(adapter.data, isRequestError = true)
            }
        }.ifError(object : FunctionsAndActions.Consumer<Throwable> {
            override fun consume(e: Throwable) {
                showErrorView(adapter.data,true)
            }
        }).withFinalCall(object : FunctionsAndActions.Action {
            override fun run() {
                hideLoadingView()
            }
        }))
    }

    override fun onClickRetry() {
        queryData()
    }

    /** 重写onBackPressed */
    override fun onBackPressed() {
        exit()
    }

    override fun onResume() {
        super.onResume()
        checkTime()
    }

    /**
     * 再点一次退出程序
     */
    private fun exit() {
        val secondTime = System.currentTimeMillis()
        // Presses at t and t+1500 ms exit. With presses at t and t+2500 ms, the second press only
        // shows the toast again and restarts the two-second window.
        if (secondTime - firstTime < 2000) {
            finish()
            ActivitiesManager.finishApp()
        } else {
            ToastHelper.showShort(applicationContext, "再按一次退出程序")
            firstTime = secondTime
        }
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun hideLoadingView() {
        super.hideLoadingView()
        // A refresh started by pulling stops its animation here too, whether the load succeeded or
        // failed.
        findViewById<LingMengRefreshLayout>(R.id.refreshView).setRefreshFinish()
    }

    /**
     * 防沉迷弹框提示
     */
    private fun initTimePrompt() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered at runtime,
        // so it is registered in code instead of the manifest.
        registerReceiver(mTimeReceiver, filter)
    }

    private val mTimeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_TIME_TICK) {
                val currentHour = TimeUtils.getCurrentHour()
                // Hours 22–23 and 0–5 form the blocked period, so every minute inside it calls
                // checkTime again.
                if (currentHour < 6 || currentHour >= 22) {
                    checkTime()//开启禁用时间提示
                }
            }
        }
    }

    /**
     * 检测当前时间是不是禁用时间， 如果时间到了之后 跳弹框    开始时间:22:00至次日6:00
     */
    private fun checkTime() {
        // Both onResume and each blocked-hour tick go through this isShow check before any
        // redirect happens.
        if (!isShow) {
            return
        }
        val currentHour = TimeUtils.getCurrentHour()
        // At 21:59 the hour is 21 and nothing happens; at 22:00 the hour is 22 and it redirects;
        // at 06:00 the hour is 6 and nothing happens again.
        if (currentHour < 6 || currentHour >= 22) {
            ARouter.getInstance().build("/lmcore/activity/AdolescentModelActivity").with(Bundle().apply {
                // Unlike the dialog's plain navigation to the same route, this one carries
                // isExplain set to true.
                putBoolean("isExplain", true)
            }).navigation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending requests made under this caller are cancelled. The unregister matches the single
        // registration made in initTimePrompt.
        cancelAllRequest()
        unregisterReceiver(mTimeReceiver)
        // Passes true here, where prepareViews passed false.
        GlobalUtils.startGlobalCountDownToForty(true)
    }
}
