/*
 * Lists the user's badges in a swipe-to-refresh RecyclerView fed by a fragment-scoped
 * BadgeViewModel. Loading starts from lazyLoadData, on the first lazy load and on each pull to
 * refresh. The view model answers through four LiveData streams: refreshData fills the list,
 * refreshLoading puts a loading layout in the empty slot, errorStatus shows a toast, and
 * finalState swaps in a cached no-badges view. initViews must run before lazyLoadData, because it
 * creates the lateinit view model.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseLazyFragment
import com.veldalin.lingmeng.common.bean.beans.PackageResult
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.viewmodel.BadgeViewModel

/**
 *我的徽章
 */
@Deprecated("已弃用")
class BadgeFragmentNew : BaseLazyFragment() {
    private var emptyView:View?=null

    var mRefreshView: SwipeRefreshLayout? = null

    private lateinit var mViewModel: BadgeViewModel

    /**
     * Binds each badge row as a picture plus an expiry label. The label is set VISIBLE first
     * because holders are reused, and an earlier GONE would otherwise stick. An empty expTime
     * hides the label, one containing 永久 is shown as is, and any other value gets 剩 in front, so
     * "5d" becomes "剩5d".
     */
    private val mAdapter=object :BaseQuickAdapter<PackageResult,BaseViewHolder>(R.layout.item_package_badge_new){
        override fun convert(viewHolder: BaseViewHolder, item: PackageResult) {
            viewHolder.getView<SimpleDraweeView>(R.id.badge_image)?.run {
                ImageUtils.loadImageNoResize(this,item.goodPic)
                viewHolder.getView<TextView>(R.id.surplusDaysTxt)?.run {
                    this.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(item.expTime)) {
                        this.visibility = View.GONE
                    } else
                        if (item.expTime.contains("永久")){
                            this.text = "${item.expTime}"
                        }else {
                            this.text = "剩" + item.expTime
                        }
                }
            }
        }
    }
    /**
     * The pull-to-refresh listener also calls this, so both paths pass the same true argument.
     */
    override fun lazyLoadData() {
        mViewModel.queryBagMedalList(true)
    }

    override fun getLayoutId() = R.layout.fragment_package

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mRefreshView = requireView().findViewById(R.id.refresh_view)
        mRefreshView?.let { layout ->
            context?.let { ctx ->
                MixedUtils.setSwipeRefreshStytle(layout, ctx)
            }
        }
        // There is no load-more footer; the whole list arrives through refreshData and
        // replaceData.
        mAdapter.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = mAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        initViewModel()
    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(BadgeViewModel::class.java)
        // The hasObservers checks keep a repeated call from adding duplicate observers to the same
        // streams, which would run each reaction twice.
        if (!mViewModel.refreshData.hasObservers()) {
            mViewModel.refreshData.observe(this, Observer {
                it?.run {
                    refreshData(it)
                }
            })
        }
        if (!mViewModel.refreshLoading.hasObservers()) {
            mViewModel.refreshLoading.observe(this, Observer {
               // Only true shows the loading layout; false and null are ignored, and hiding it is
               // left to finalState.
               it?.let {
                   if (it){
                       showLoadingView()
                   }
               }
            })
        }
        if (!mViewModel.errorStatus.hasObservers()) {
            mViewModel.errorStatus.observe(this, Observer {
               // Any error shows a toast and stops the refresh spinner. The list and its empty view are left as they are.
               mRefreshView?.isRefreshing = false
               queryError()
            })
        }
        if (!mViewModel.finalState.hasObservers()) {
            mViewModel.finalState.observe(this, Observer {
               cancelLoadingView()
            })
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        mRefreshView?.setOnRefreshListener{
            lazyLoadData()
        }
    }

    private fun refreshData(data : ArrayList<PackageResult>){
        mRefreshView?.apply {
            // Stopping the spinner is posted, so it runs later on the UI thread rather than inside
            // the observer callback.
            post {
                mRefreshView?.isRefreshing = false
            }
        }
        mAdapter.replaceData(data)
    }

    private fun showLoadingView(){
        // The loading layout appears only while the adapter has no items, and a new one is
        // inflated on each call.
        mAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_loading2, null).apply {
            LMUtils.removeParent(this)
        })
    }

    private fun queryError(){

        ToastUtils.show("网路出现故障")
    }

    fun cancelLoadingView(){
        // The no-data view is built once and cached in emptyView. If activity is null on the first
        // call, nothing is built, and the adapter keeps its current empty view until a later call
        // succeeds.
        if (activity != null && emptyView==null){
            emptyView = MixedUtils.setEmptyView(activity!!, requireView().findViewById(R.id.recyclerView), "您还没有勋章哦 \n多多参加官方的活动吧",R.mipmap.empty_data_03).apply {
                LMUtils.removeParent(this)
            }
        }
        emptyView?.let { mAdapter.setEmptyView(it) }
    }
}
