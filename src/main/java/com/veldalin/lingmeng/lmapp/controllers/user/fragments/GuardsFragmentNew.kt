/*
 * Shows the guarded anchors from GuardsViewModel in a RecyclerView with swipe-to-refresh, and a
 * tap on a row opens PlayerActivity with that row's programId. initViews binds the adapter and
 * layout manager, then initViewModel subscribes to four LiveData streams. refreshLoading shows a
 * loading layout, refreshData replaces the rows and stops the spinner, errorStatus stops the
 * spinner and shows a toast, and finalState puts in the "no guards yet" empty view. lazyLoadData
 * and the refresh listener both use the lateinit mViewModel, so initViewModel must run first.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseLazyFragment
import com.veldalin.lingmeng.common.bean.beans.PackageResult
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.GuardsViewModel

/**
 * 新版的守护列表，点击条目直接进入直播间
 */
@Deprecated("已弃用")
class GuardsFragmentNew : BaseLazyFragment() {
    /**
     * Built once, the first time cancelLoadingView runs while attached to an activity. The same
     * instance is then reused for every later request.
     */
    private var emptyView: View? = null
    private lateinit var mViewModel: GuardsViewModel
    private val mAdapter = GuardsAdapter(R.layout.item_package_guard_new)
    override fun getLayoutId(): Int =
        R.layout.fragment_package

    override fun lazyLoadData() {
        // Both the first lazy load and pull-to-refresh call this, always with true.
        mViewModel.queryGuardList(true)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.let {
            MixedUtils.setSwipeRefreshStytle(it, context!!)
        }

        // There is no paging trigger, because each result replaces the whole list through
        // replaceData.
        mAdapter.setEnableLoadMore(false)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        initViewModel()

    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(GuardsViewModel::class.java)
        // Observers use the fragment as owner. The hasObservers checks stop a repeated
        // initViewModel call on the same ViewModel from adding duplicates, which would run each
        // callback twice.
        if (!mViewModel.refreshData.hasObservers())
            mViewModel.refreshData.observe(this, Observer { list -> list?.let { refreshData(list) } })

        if (!mViewModel.refreshLoading.hasObservers())
            // Only true shows the loading layout, and false or null are ignored. The loading
            // layout stays until finalState swaps it for the empty-data view.
            mViewModel.refreshLoading.observe(this, Observer { b ->
                if (b == true)
                    showLoadingView()
            })
        if (!mViewModel.errorStatus.hasObservers()) {
            mViewModel.errorStatus.observe(this, Observer {
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.isRefreshing = false
                queryError()
            })
        }
        if (!mViewModel.finalState.hasObservers()) {
            mViewModel.finalState.observe(this, Observer {
                //完成请求
                cancelLoadingView()
            })
        }
    }


    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.setOnRefreshListener {
            lazyLoadData()
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // The is check also smart-casts item, which is what gives access to programId.
            if (item != null && item is PackageResult) {
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra(IntentParamKey.PROGRAM_ID.name, item.programId)
                startActivity(intent)
            }
        }
    }


    private fun refreshData(data: ArrayList<PackageResult>) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.post {
            view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.isRefreshing = false
        }
        mAdapter.replaceData(data)
    }

    private fun showLoadingView() {
        val customView = LayoutInflater.from(activity).inflate(R.layout.layout_loading2, null)
        LMUtils.removeParent(customView)
        // As the adapter's empty view, the loading layout shows only while there are no rows, so
        // existing rows stay visible during a refresh.
        mAdapter.setEmptyView(customView)
    }

    private fun queryError() {
        ToastUtils.show("网路出现故障")
    }

    /**
     * 取消显示加载提示
     */
    fun cancelLoadingView() {
        // When activity is null and emptyView does not exist yet, nothing is set, and the loading
        // layout stays in place.
        if (activity != null && emptyView == null) {
            emptyView =
                MixedUtils.setEmptyView(
                    activity!!,
                    view!!.findViewById<RecyclerView>(R.id.recyclerView),
                    "您还没有守护的主播哦 \n快去守护您喜欢的主播吧",
                    R.mipmap.empty_data_03
                )
        }
        if (emptyView != null) {
            // The reused view is detached from its earlier parent first, because a View can have
            // only one parent.
            LMUtils.removeParent(emptyView)
            mAdapter.setEmptyView(emptyView)
        }
    }

}
