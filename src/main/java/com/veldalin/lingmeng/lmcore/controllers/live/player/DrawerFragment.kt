/*
 * Shows a list of followed live programs in one of two modes chosen by the title argument: "SEE"
 * uses a FollowViewModel, any other title uses a fragment-scoped and an activity-scoped
 * LiveFollowListViewModel. Pull-to-refresh and load-more both go through getData, and results
 * return through LiveData observers into the two refresh methods, which update the adapter and its
 * load-more state. Tapping an item posts its programId to the activity-scoped PlayerViewModel's
 * checkoutRoom. prepareViewModel has to run before getData, because every view model field stays
 * null until then.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FollowPageInfo
import com.veldalin.lingmeng.common.bean.beans.LiveFollowBean
import com.veldalin.lingmeng.common.bean.beans.LiveFollowListData
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.LiveFollowAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.FollowViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.LiveFollowListViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_drawer.view.*

class DrawerFragment : BaseViewFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_drawer

    private var mFollowViewModel: FollowViewModel? = null

    companion object {
        const val PAGE_POSITION = "page_position"

        const val PAGE_TITLE = "page_title"

        /**
         * The position and title go into the arguments bundle; a null title is stored as null,
         * which later selects the non-"SEE" mode.
         */
        fun newInstance(position: Int, title: String? = null): DrawerFragment {

            val fragment = DrawerFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_POSITION, position)
            bundle.putString(PAGE_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mViewModel: LiveFollowListViewModel? = null

    private var mPlayerMainViewModel: LiveFollowListViewModel? = null

    private var mPlayerViewModel: PlayerViewModel? = null

    private var mPagePosition: Int? = -1

    private var mPageTitle: String? = ""

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mPagePosition = arguments?.getInt(PAGE_POSITION)
        // The title must be read before prepareViewModel, because it decides which view models are
        // created and observed.
        mPageTitle = arguments?.getString(PAGE_TITLE)
        prepareViewModel()
        requireView().rvList.layoutManager = LinearLayoutManager(context)
        requireView().rvList.adapter = adapter
        context?.let {
            MixedUtils.setSwipeRefreshStytle(requireView().refreshView, it)
            // Only "SEE" mode requests data here; in the other mode the list fills when either
            // LiveFollowListViewModel emits or when the user refreshes.
            if (mPageTitle == "SEE")
                getData(true)
        }
    }

    // Built lazily on first access, so initViews and the observers all share this one instance.
    private val adapter: LiveFollowAdapter by lazy {
        LiveFollowAdapter()
    }

    private fun prepareViewModel() {
        if (mPageTitle == "SEE"){
            mFollowViewModel = ViewModelProviders.of(this).get(FollowViewModel::class.java)
            mFollowViewModel?.programDatas?.observe(this, object : Observer<RootListLiveData<FollowPageInfo>> {

                override fun onChanged(datas: RootListLiveData<FollowPageInfo>?) {
                    datas?.let {
                        refresSeeDatas(it)
                    }
                }
            })
            mFollowViewModel?.loadMoreErrorStats?.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    if (t != null) adapter?.loadMoreFail()
                }
            })
            mFollowViewModel?.finalState?.observe(this, object : Observer<Boolean> {

                override fun onChanged(t: Boolean?) {
                    if (t != null) finishRefresh()
                }
            })

            // On this signal the view model is handed the adapter's current items; the safe cast
            // gives null if the list is not a MutableList.
            mFollowViewModel?.getAdapterData?.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    mFollowViewModel?.adapterData?.value = adapter.data as? MutableList<FollowPageInfo>
                }
            })
        }else{
            mViewModel = ViewModelProviders.of(this).get(LiveFollowListViewModel::class.java)
            mViewModel?.queryDataList?.observe(this, object : Observer<LiveFollowListData> {

                override fun onChanged(data: LiveFollowListData?) {
                    data?.let {
                        refreshFollowData(it)
                    }
                }
            })

            mViewModel?.finalState?.observe(this, object : Observer<Boolean> {

                override fun onChanged(t: Boolean?) {
                    if (t != null) finishRefresh()
                }
            })
            activity?.let {
                // This instance is scoped to the activity, so data posted to it from elsewhere in
                // that activity also reaches this list through the same refresh method.
                mPlayerMainViewModel = ViewModelProviders.of(it).get(LiveFollowListViewModel::class.java)
                mPlayerMainViewModel?.queryDataList?.observe(this, object : Observer<LiveFollowListData> {

                    override fun onChanged(data: LiveFollowListData?) {
                        data?.let {
                            refreshFollowData(it)
                        }
                    }
                })
            }
        }
        // Scoped to the activity in both modes; it supplies the programId used for follow requests
        // and receives the tapped program.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }

    override fun initEvents(rootView: View) {
        requireView().refreshView.setOnRefreshListener { getData(true) }
        adapter.setOnLoadMoreListener({
            getData(false)
        }, requireView().rvList)
        // Items can be LiveFollowBean or FollowPageInfo depending on mode; any other type leaves
        // programId null.
        adapter.onAdapterClickNew { adapter, view, position ->
            val item = this@DrawerFragment.adapter.getItem(position)
            var programId: Int? = null
            when (item) {
                is LiveFollowBean -> {
                    programId = item.programId
                }
                is FollowPageInfo -> {
                    programId = item.programId
                }
                else -> {
                }
            }
            // The value is posted even when it is null.
            mPlayerViewModel?.checkoutRoom?.value = programId

        }
    }

    override fun lazyLoadData() {

    }

    private fun getData(isPull: Boolean) {
        if (mPageTitle == "SEE"){
            mFollowViewModel?.queryWatchData(isPull)
        }else{
            // If the activity was null when the view models were prepared, no request is made.
            mPlayerViewModel?.let {
                mViewModel?.requestFollowLivingList(it.programId, isPull)
            }
        }
    }

    // Unlike refreshFollowData, this always replaces the whole list, even for a load-more result.
    // An empty list ends paging only on load-more; on pull the old items stay.
    private fun refresSeeDatas(datas: RootListLiveData<FollowPageInfo>) {
        if (datas.list.isNotEmpty()) {
            adapter.replaceData(datas.list)
            if (!datas.hasMore) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            if (!datas.isPull) {
                adapter.loadMoreEnd()
            }
        }
    }

    // A pull result replaces the items and a load-more result appends them. For example, 10 items
    // on screen plus a load-more page of 5 with hasMore false gives 15 items and ends paging.
    private fun refreshFollowData(dataList: LiveFollowListData) {
        if (dataList.list.isNotEmpty()) {
            if (dataList.isPull) {
                adapter.replaceData(dataList.list)
            } else {
                adapter.addData(dataList.list)
            }

            if (!dataList.hasMore) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            if (!dataList.isPull) {
                adapter.loadMoreEnd()
            }
        }
    }

    // Called when a view model's finalState emits, so the spinner stops whether or not the request
    // brought data.
    private fun finishRefresh() {

        requireView().refreshView.isRefreshing = false
    }

}
