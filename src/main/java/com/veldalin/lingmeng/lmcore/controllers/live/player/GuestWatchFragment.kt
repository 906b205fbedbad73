/*
 * Shows a paged guest-watch ranking with swipe-to-refresh and load-more. The fragment's arguments
 * are copied into a GuestWatchViewModel, and the first pull is started lazily. Results arrive
 * through LiveData: a pull replaces the rows, while later pages are merged into the existing ones.
 * Error streams go to showErrorView, and finalStatus clears both the loading view and the refresh
 * spinner after every request.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.GuestWatchViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class GuestWatchFragment : BaseViewFragment() {
    /**
     * A single adapter lives as long as the fragment, so rows persist across loads; getAdapter
     * hands it to the base class.
     */
    private val adapter = GuestWatchAdapter(R.layout.item_guest_watch_list)
    private var mViewModel: GuestWatchViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mUserCardDialog: ICard? = null

    /**
     * Shows the loading overlay on cl_root, then requests the first page. It is also the retry
     * action from the network error view.
     */
    override fun lazyLoadData() {
        showLoadingView(requireView().findViewById<ViewGroup>(R.id.cl_root))
        loadData(true)
    }

    companion object {
        /**
         * Stores the three strings under IntentParamKey names, and prepareViews reads them back.
         */
        fun newInstance(type: String, pkId: String, programId: String): GuestWatchFragment {
            return GuestWatchFragment().apply {
                arguments = Bundle().apply {
                    putString(IntentParamKey.PAGE_TYPE.name, type)
                    putString(IntentParamKey.ID.name, pkId)
                    putString(IntentParamKey.PROGRAM_ID.name, programId)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guest_watch
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // This must run before the arguments are copied. Otherwise mViewModel is still null, and
        // the safe calls below would skip silently.
        prepareViewModel()
        MixedUtils.setSwipeRefreshStytle(requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view), requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // A missing argument or bundle becomes an empty string.
        mViewModel?.tabType = arguments?.getString(IntentParamKey.PAGE_TYPE.name, "") ?: ""
        mViewModel?.pkId = arguments?.getString(IntentParamKey.ID.name, "") ?: ""
        mViewModel?.programId = arguments?.getString(IntentParamKey.PROGRAM_ID.name, "") ?: ""
    }


    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this@GuestWatchFragment).get(GuestWatchViewModel::class.java)
        // Observers are bound to the fragment's lifecycle, so updates stop once it is destroyed.
        mViewModel?.result?.observe(this, Observer {
            it?.let {
                // An empty page leaves the adapter untouched, and the isPull flag tells
                // showErrorView which case occurred.
                if (it.list.isEmpty()) {
                    showErrorView(adapter.data, false, true, it.isPull)
                    return@Observer
                }
                // If the adapter holds 20 rows and a non-pull page arrives, the new page is merged
                // into those 20 through mergeNoDuplicateNew before replaceData.
                val list = if (it.isPull) {
                    it.list
                } else {
                    adapter.data.mergeNoDuplicateNew(it.list)
                }
                adapter.replaceData(list)
                // hasMore false ends paging for good, while true re-arms the load-more trigger.
                if (!it.hasMore) nextEmpty() else adapter.loadMoreComplete()
            }
        })
        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            it?.let {
                showErrorView(adapter.data, true)
            }
        })
        mViewModel?.loadMoreErrorStatus?.observe(this, Observer {
            it?.let {
                showErrorView(adapter.data, true, false, false)
            }
        })
        // This fires after either success or failure, so both indicators are always cleared.
        mViewModel?.finalStatus?.observe(this, Observer {
            it?.let {
                hideLoadingView()
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view).isRefreshing = false
            }
        })
        // Scoped to the activity, so this instance is shared with other fragments of the same
        // activity.
        mPlayerViewModel = ViewModelProviders.of(requireActivity()).get(PlayerViewModel::class.java)
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view).setOnRefreshListener { loadData(true) }
        // A false flag makes the result merge instead of replacing the rows.
        adapter.setOnLoadMoreListener({ loadData(false) }, requireView().findViewById(R.id.rv_list))
        adapter.onAdapterClickNew { adapter, view, position ->
        }
    }

    private fun loadData(isPull: Boolean) {
        mViewModel?.query(isPull)
    }

    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    /**
     * Clears the rows and creates the shared error view on first use. It then hides the view's
     * button and shows the network message. The view is detached from any old parent before it
     * becomes the adapter's empty view, since a view can have only one parent. Tapping it reloads
     * through lazyLoadData.
     */
    override fun showNetWorkErrorView() {
        adapter.replaceData(ArrayList())
        this.uiUtil?.apply {
            if (errorView == null) {
                this.setErrorView(activity, 0)
            }
            errorBtnView?.hide()
            errorTextView?.text = GlobalUtils.getString(R.string.network_exception)
            LMUtils.removeParent(errorView)
            errorView?.let {
                adapter.setEmptyView(it)
                it.onClickNew { lazyLoadData() }
            }
        }
    }


    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    override fun getEmptyMsg(): String {
        // This is the message shown when the list has no records.
        return "还没有记录哦"
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

}
