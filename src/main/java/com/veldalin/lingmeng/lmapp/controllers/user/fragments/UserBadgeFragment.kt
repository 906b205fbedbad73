/*
 * Shows a user's badges in a pull-to-refresh list and lets the user equip or unequip one.
 * newInstance packs the tab position and title into arguments, and prepareViews reads them, sets
 * up BadgeViewModel observers and builds the adapter. The first load comes through lazyLoadData,
 * refreshes come through the swipe listener, and equip taps come through item child clicks; each
 * of these calls the view model. Results come back through LiveData observers, which replace the
 * list, show an error or empty view, and end the loading and refresh indicators.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.BadgeResult
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmapp.controllers.user.adapter.UserBadgeAdapter
import com.veldalin.lingmeng.lmapp.viewmodel.BadgeViewModel
import kotlinx.android.synthetic.main.fragment_user_badge.*

/**
 * 功能说明：用户勋章列表
 */

class UserBadgeFragment : BaseViewFragment() {

    companion object {
        const val PAGE_POSITION = "page_position"
        const val PAGE_TITLE = "page_title"

        /**
         * Puts the position and title in the argument Bundle so that prepareViews can read them
         * back, including after the fragment is recreated.
         */
        fun newInstance(position: Int, title: String): UserBadgeFragment {
            val args = Bundle()
            val fragment = UserBadgeFragment()
            args.putInt(PAGE_POSITION, position)
            args.putString(PAGE_TITLE, title)
            fragment.arguments = args
            return fragment
        }

    }

    private lateinit var mViewModel: BadgeViewModel
    private var mListAdapter:UserBadgeAdapter?=null

    // Stays -1 when there are no arguments or no PAGE_POSITION key.
    private var mPagePosition = -1//标识tab 位置
    private var mPageTitle = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_badge
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun onPageShow() {
        super.onPageShow()
        LingMengService.getService(IStatistics::class.java).let {
            it?.onPageShow("勋章_活动勋章页面")
        }
    }

    override fun lazyLoadData() {
        // Uses the retry path, so the first load also shows the loading view before querying.
        onClickRetry()
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            mPagePosition = it.getInt(PAGE_POSITION, -1)
            mPageTitle = it.getString(PAGE_TITLE, "")
        }

        // The view model is created before the adapter and the listeners, because the refresh and
        // click handlers call into mViewModel.
        this.initViewModel()

        // 设置下拉刷新样式
        context?.let {
            MixedUtils.setSwipeRefreshStytle(userBadgeRefreshView, it)
        }

        mListAdapter = UserBadgeAdapter(mPagePosition,mPageTitle)
        // Load-more is turned off, so one query supplies the whole list.
        mListAdapter?.setEnableLoadMore(false)

        userBadgeList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        userBadgeList.adapter = mListAdapter
    }

    override fun initEvents(rootView: View) {
        userBadgeRefreshView.setOnRefreshListener { this.queryBadgeDatas() }
        // Only taps on tvAdornBadge are handled; other child views do nothing.
        mListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvAdornBadge ->{
                    val lastData = adapter.getItem(position)
                    if(lastData is BadgeResult){
                        // This loading view is hidden by finishRefresh when userBadgeFinalStatus
                        // or operationBadgeErrorStatus emits.
                        isShowLoadingView(true)
                        // Sends the opposite of the current state as a string: a badge with
                        // isEquiped true sends "False" (unequip), and one with false sends "True".
                        if(lastData.isEquiped){
                            mViewModel.operationUserBadge(lastData.goodId,"False")
                        }else{
                            mViewModel.operationUserBadge(lastData.goodId,"True")
                        }
                    }

                }
            }
        }

    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(BadgeViewModel::class.java)
        mViewModel.refreshUserBadgeResult.observe(this, Observer {
            it?.let {
                this.refreshBadgeDatas(it)
            }
        })

        mViewModel.refreshErrorStats.observe(this, Observer {
            it?.let {
                showErrorView(mListAdapter?.data, true)
            }
        })

        // Both the final status and the operation error call finishRefresh, so loading ends
        // whichever way a request finishes.
        mViewModel.userBadgeFinalStatus.observe(this, Observer {
            it?.let {
                this.finishRefresh()
            }
        })

        mViewModel.operationBadgeErrorStatus.observe(this, Observer {
            it?.let {
                this.finishRefresh()
            }
        })
    }

    /**
     * 查询勋章列表
     */
    private fun queryBadgeDatas(){
       mViewModel.queryUserBadgeList()
    }

    /**
     * 刷新勋章数据
     */
    private fun refreshBadgeDatas(datas: java.util.ArrayList<Any>){
        // On an empty result the old adapter data is kept and the empty view is shown instead.
        if (datas.isNotEmpty()) {
            mListAdapter?.replaceData(datas)
        } else {
            showErrorView(null, false, true)
        }
    }

    /**
     * 结束刷新
     */
    private fun finishRefresh() {
        isShowLoadingView(false)
        // Clearing isRefreshing is posted to the view's message queue, and the view is looked up
        // again there and only touched if it is still found.
        userBadgeRefreshView.post {
            if (null != userBadgeRefreshView) {
                userBadgeRefreshView?.isRefreshing = false
            }
        }
    }

    /**
     * 显示或隐藏加载页
     */
    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView(flBadgeRroot)
        } else {
            hideLoadingView()
        }
    }

    override fun onClickRetry() {
        isShowLoadingView(true)
        queryBadgeDatas()
    }

    override fun getEmptyMsg(): String = getString(R.string.badge_is_null)

    // Returns null until prepareViews has built the adapter.
    override fun getAdapter(): BaseQuickAdapter<*,*>?{
        return mListAdapter
    }
}
