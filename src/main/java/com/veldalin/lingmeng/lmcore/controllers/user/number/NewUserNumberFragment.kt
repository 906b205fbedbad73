/*
 * Shows the user's pretty numbers in a pull-to-refresh list and lets each row be worn or taken
 * off. Data flows from the fragment-scoped NewUserNumberViewModel's LiveData into refreshData,
 * which either fills the adapter or shows the empty state. Error and finish signals clear the
 * loading overlay and the refresh spinner. A row's button calls isEmployNumber with the opposite
 * of its useStatus. A RefreshGNEvent only sets a flag, and the list reloads on the next
 * onPageShow.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.number

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.GoodNumber
import com.veldalin.lingmeng.common.bean.events.RefreshGNEvent
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewUserNumberViewModel
import kotlinx.android.synthetic.main.fragment_score.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的靓号列表，可佩戴或取下靓号
 */
class NewUserNumberFragment : BaseViewFragment() {

    /**
     * 是否需要刷新
     */
    private var isRefresh = false
    /**
     * Activity-scoped instance got in initViewModel, so it is the same object any component of
     * that activity gets for this class; only its chooseStore is written here.
     */
    private var mMainViewModel: NewUserNumberViewModel? = null
    /**
     * Fragment-scoped instance that runs the list query and the wear/take-off call; its LiveData
     * drive this screen.
     */
    private var mViewModel: NewUserNumberViewModel? = null

    private val adapter: BaseQuickAdapter<GoodNumber, BaseViewHolder> =
        object : BaseQuickAdapter<GoodNumber, BaseViewHolder>(R.layout.item_goodnumber_list) {
            override fun convert(helper: BaseViewHolder?, item: GoodNumber?) {
                if (helper != null && item != null) {
                    //靓号显示
                    val tvNumberId = helper.getView<TextView>(R.id.tvNumberId)
                    tvNumberId.text = item.prettyNum.toString()
                    // Level 6 gets a fixed red text color and every other level uses
                    // good_num_color; the background drawable is picked by ImageUtils from the
                    // level.
                    if (item.prettyNumLevel == 6) {
                        tvNumberId.setTextColor(GlobalUtils.formatColor("#B41E00"))
                    } else {
                        tvNumberId.setTextColor(GlobalUtils.getColor(R.color.good_num_color))
                    }
                    tvNumberId.setBackgroundResource(ImageUtils.getGoodNumberResId(item.prettyNumLevel, true))
                    //靓号名称
                    val tvNumberName = helper.getView<TextView>(R.id.tvNumberName)
                    // Level 1 shows a fixed name; any other level shows the item's beans text as
                    // the name.
                    if (item.prettyNumLevel == 1) {//等级1显示为小主靓号
                        tvNumberName.text = "小主靓号"
                    } else {
                        tvNumberName.text = item.beans
                    }
                    val tvSurplusDays = helper.getView<TextView>(R.id.surplusDaysTxt)
                    // A null or empty surplusDay hides the label; VISIBLE is set again in the
                    // other branch because recycled holders may still be hidden.
                    if (TextUtils.isEmpty(item.surplusDay)) {
                        tvSurplusDays.visibility = View.GONE
                    } else {
                        tvSurplusDays.visibility = View.VISIBLE
                        tvSurplusDays.text = item.surplusDay
                    }
                    //佩戴或者取下
                    val tvAdornNumber = helper.getView<TextView>(R.id.tvAdornNumber)
                    // True means the number is worn now, so the button offers take-off; both
                    // branches set text and background so a recycled row keeps no stale look.
                    if (item.useStatus) {
                        tvAdornNumber.text = "取下"
                        tvAdornNumber.setBackgroundResource(R.drawable.bg_unadorn_number)
                    } else {
                        tvAdornNumber.text = "佩戴"
                        tvAdornNumber.setBackgroundResource(R.drawable.bg_adorn_number)
                    }
                    //每个列表底部的分割线
                    if ((this.data.size - 1) == helper.adapterPosition) {
                        val vLine = helper.getView<View>(R.id.vLine)
                        vLine.hide()
                    } else {
                        val vLine = helper.getView<View>(R.id.vLine)
                        vLine.show()
                    }
                    // Needed for the child-click listener set in initEvents to receive taps on
                    // this button.
                    helper.addOnClickListener(R.id.tvAdornNumber)
                }
            }
        }

    /**
     * First load shows the overlay on rlRoot; queryNumberListDatas(true) shows it once more before
     * querying.
     */
    override fun lazyLoadData() {
        showLoadingView(rlRoot)
        queryNumberListDatas(true)
    }

    override fun getLayoutId() = R.layout.fragment_score

    override fun onPageShow() {
        super.onPageShow()
        // The flag is set by refreshSource and cleared after one reload, so several events before
        // the page shows cause a single query.
        if (isRefresh) {
            queryNumberListDatas(true)
            isRefresh = false
        }
        LingMengService.getService(IStatistics::class.java)?.onPageShow("靓号页")

    }

    /**
     * initViewModel runs first so mViewModel exists before initEvents' listeners can call it.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        contributionRefreshView.setBackgroundResource(R.color.white)
        context?.let {
            MixedUtils.setSwipeRefreshStytle(contributionRefreshView, it)
        }
        // The query takes no page argument, so the whole list comes in one call and load-more
        // stays off.
        adapter.setEnableLoadMore(false)
        with(mlistview) {
            layoutManager = LinearLayoutManager(this@NewUserNumberFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@NewUserNumberFragment.adapter
        }
    }

    override fun initEvents(rootView: View) {
        // Passes false because the swipe spinner already shows progress; finishRefresh stops it.
        contributionRefreshView.setOnRefreshListener {
            queryNumberListDatas(false)
        }
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            when (view.id) {
                R.id.tvAdornNumber -> {
                    val item = quickAdapter.getItem(position)
                    if (item != null) {
                        // Worn rows send false (take off) and others send true (wear), each with
                        // the row's bagId; the overlay shown here is cleared by the finalState or
                        // employNumberErrorStats observers.
                        if (item is GoodNumber) {
                            showLoadingView(rlRoot)
                            if (item.useStatus) {//当前中是启用
                                mViewModel?.isEmployNumber(false, item.bagId)
                            } else {//当前是不启用，将要做的就是启用
                                mViewModel?.isEmployNumber(true, item.bagId)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(NewUserNumberViewModel::class.java)
        // Observers follow the fragment lifecycle, and each one ignores null values.
        mViewModel?.refreshData?.observe(this, Observer { datas ->
            if (datas != null) {
                refreshData(datas)
            }
        })
        mViewModel?.refreshErrorStats?.observe(this, Observer { isError ->
            if (isError != null) {
                // Passes the current rows along with the request-error flag.
                showErrorView(adapter.data, isRequestError = true)
            }
        })
        mViewModel?.finalState?.observe(this, Observer { isFinal ->
            if (isFinal != null) {
                finishRefresh()
            }
        })
        mViewModel?.employNumberErrorStats?.observe(this, Observer {
            if (it != null) {
                finishRefresh()
            }
        })
        activity?.let {
            mMainViewModel = ViewModelProviders.of(it).get(NewUserNumberViewModel::class.java)
        }
    }

    /**
     *  刷新页面数据
     */
    private fun refreshData(datas: ArrayList<GoodNumber>) {
        // An empty result sets chooseStore to true on the activity-scoped instance and shows the
        // empty state; a non-empty one replaces all rows.
        if (datas.isNotEmpty()) {
            adapter.replaceData(datas)
        } else {
            mMainViewModel?.chooseStore?.value = true
            showErrorView(isEmptyData = true)
        }
    }

    private fun queryNumberListDatas(isShow: Boolean) {
        if (isShow) {
            showLoadingView(rlRoot)
        }
        mViewModel?.queryUserGoodNumbers()
    }

    private fun finishRefresh() {
        hideLoadingView()
        // The reset is posted to the view's queue, and the ?. skips it if the view is gone when it
        // runs.
        contributionRefreshView.post {
            contributionRefreshView?.isRefreshing = false
        }
    }

    override fun onClickRetry() {
        queryNumberListDatas(true)
    }

    override fun showEmptyView() {
        // Clears the rows first, so the adapter shows the empty view set below.
        adapter.replaceData(ArrayList<GoodNumber>())
        val uiUtil = this.uiUtil
        uiUtil?.let {
            // Builds the empty view only once and reuses it on later calls.
            if (it.emptyView == null) {
                it.setEmptyView(context, 0, getString(R.string.good_number_is_null)
                        , R.mipmap.empty_data_03)
            }
            // Detaches the reused view from any earlier parent, since a View can have only one
            // parent when the adapter adds it.
            LMUtils.removeParent(it.emptyView)
            val emptyView = it.emptyView
            emptyView?.let {
                adapter.setEmptyView(it)
                it.findViewById<View>(R.id.tv_other)?.show()
                it.findViewById<TextView>(R.id.tv_other)?.text = "靓号商城"
                // The store button sets the same chooseStore flag as an empty result.
                it.findViewById<TextView>(R.id.tv_other)?.onClickNew {
                    mMainViewModel?.chooseStore?.value = true
                }
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        return adapter
    }

    /**
     * Runs on the main thread and only marks the list stale; the reload waits for onPageShow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSource(event: RefreshGNEvent) {
        isRefresh = true
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    /**
     * Registration is required for refreshSource to receive RefreshGNEvent.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
