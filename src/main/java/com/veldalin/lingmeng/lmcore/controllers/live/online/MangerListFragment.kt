/*
 * Shows a paged list of users fetched per program through ManagerListViewModel, each row with
 * nickname, avatar, user level, royal image and badge strip, and opens a user card on tap.
 * Pull-to-refresh, the first lazy load and load-more all go through queryOnlineResult into the
 * view model. Results come back by LiveData: data goes to loadData, errors to queryError, and each
 * finalState emission stops the refresh spinner and swaps the loading placeholder for the
 * empty-state view. The programId read from arguments in onCreate is shared by every query and by
 * the user card. viewModel must be assigned in prepareViews before any query runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.ManagerListViewModel

class MangerListFragment : BaseViewFragment() {
    private var emptyView: View? = null
    private var programId: Int = 0
    private lateinit var viewModel: ManagerListViewModel
    var userInfoFragment: ICard? = null
    /**
     * 徽章图片宽度
     */
    val goodsImgWidth: Int by lazy { DensityUtils.dp2px(15f) }

    /**
     * Built once on first access; rows are recycled, so each branch below resets the views the
     * other branch may have changed.
     */
    private val onlineAdapter: BaseQuickAdapter<RoomUserInfo, BaseViewHolder> by lazy {

        object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(R.layout.item_online) {
            override fun convert(vh: BaseViewHolder?, item: RoomUserInfo?) {
                vh?.let {
                    item?.let {
                        vh.setText(R.id.nickNameText, it.nickname)
                        ImageUtils.loadImage(vh.getView<SimpleDraweeView>(R.id.headImage), it.headPic,45f, 45f)
                        if (item.userLevel > 0) {
                            vh.setImageResource(R.id.userLevelImage, ImageUtils.getUserLevelImg(item.userLevel))
                        } else {
                            // Clears the level image so a recycled row does not keep the previous
                            // user's level icon.
                            vh.setImageDrawable(R.id.userLevelImage, null)
                        }
                        if (item.royalPic.isNotEmpty()) {
                            vh.setVisible(R.id.royalLevelImage, true)
                            ImageUtils.loadImageWithHeight_2(vh.getView<SimpleDraweeView>(R.id.royalLevelImage), item.royalPic, DensityUtils.dp2px(16f))
                        } else {
                            // setGone with false hides the view as GONE, so rows without a royal
                            // image take no space.
                            vh.setGone(R.id.royalLevelImage, false)
                        }
                        // 徽章列表
                        val goodsContainer = vh.getView<LinearLayout>(R.id.goodsContainer)
                        // Recycled rows still hold the previous user's badges; clearing first
                        // keeps them from piling up.
                        goodsContainer.removeAllViews()
                        // Each non-null badge URL gets its own square view of goodsImgWidth (15dp)
                        // per side; null entries are skipped.
                        item.badgesPic.forEach { pic ->
                            pic?.let {
                                val iv = SimpleDraweeView(activity)
                                iv.layoutParams = LinearLayout.LayoutParams(goodsImgWidth, goodsImgWidth)
                                ImageUtils.loadImageWithHeight_2(iv, pic, goodsImgWidth)
                                goodsContainer.addView(iv)
                            }
                        }

                    }

                }

            }

        }
    }

    /**
     * newInstance sets no arguments, so this must be called before onCreate, which reads them with
     * !! and throws if none were set.
     */
    fun setArgument(programId: Int) {
        val bundle = Bundle()
        bundle.putInt(OnlineListFragment.PROGRAMID, programId)
        arguments = bundle
    }


    override fun onPageShow() {
        super.onPageShow()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("在线玩家_房管列表页面")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments!!.let {
            // Bundle.getInt yields 0 if the key is absent.
            programId = it.getInt(PROGRAMID)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_online
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        MixedUtils.setSwipeRefreshStytle(view!!.findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView), context!!)
        initViewModel()
    }


    private fun initViewModel() {
        // ViewModelProviders.of(this) scopes the view model to the fragment, so it and its
        // LiveData outlive a recreated view.
        viewModel = ViewModelProviders.of(this).get(ManagerListViewModel::class.java)
        // Each observer is added only when its LiveData has none, so running this again does not
        // register duplicates that would handle each result twice.
        if (!viewModel.queryDataList.hasObservers())
            viewModel.queryDataList.observe(this, Observer { it?.let { data -> loadData(data) } })
        if (!viewModel.queryError.hasObservers())
            viewModel.queryError.observe(this, Observer { queryError() })
        if (!viewModel.finalState.hasObservers())
            // On each emission the spinner stops, and on the first one the empty view is also
            // installed.
            viewModel.finalState.observe(this, Observer { finalDo(); cancelLoadingView() })
    }


    override fun initEvents(rootView: View) {
        view!!.findViewById<RecyclerView>(R.id.mOnlineListView).adapter = onlineAdapter
        view!!.findViewById<RecyclerView>(R.id.mOnlineListView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // This loading layout serves as the empty view until the first finalState, when
        // cancelLoadingView replaces it.
        val loadView = LayoutInflater.from(activity).inflate(R.layout.layout_loading2, null)
        LMUtils.removeParent(loadView)
        onlineAdapter.emptyView = loadView

        onlineAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A null item for the position is skipped.
                onlineAdapter.getItem(position)?.let { user -> openPlayerInfo(user) }
            }
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // true marks a pull, so loadData replaces the list rather than merging.
                queryOnlineResult(true)
            }
        })
        onlineAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // false makes loadData merge the next page into the rows already shown.
                queryOnlineResult(false)
            }

        }, view!!.findViewById<RecyclerView>(R.id.mOnlineListView))
    }


    override fun lazyLoadData() {
        queryOnlineResult(true)
    }

    private fun openPlayerInfo(user: RoomUserInfo) {
        val cardInfo = UserCardInfo(
            programId = programId,
            userId = user.userId,
            royalLevel = user.royalLevel,
            userPortrait = user.headPic
        )
        // The card is built from the row's id, royal level and avatar plus this fragment's
        // programId, and is shown only while a FragmentManager is available.
        userInfoFragment = CardFactory.getInstance(cardInfo)
        userInfoFragment?.let {
            fragmentManager?.let { it1 -> it.show(it1) }
        }
    }

    /** 查询房管列表  */
    private fun queryOnlineResult(isPull: Boolean) {
        // viewModel is lateinit and only assigned in initViewModel, so this must not run earlier.
        viewModel.listRoomMangerUser(programId, isPull)
    }

    fun queryError() {
        ToastUtils.show("网路出现故障")
        // Marks the pending load-more as failed so the adapter leaves its loading state.
        onlineAdapter.loadMoreFail()
    }

    fun finalDo() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView).isRefreshing = false
    }


    fun loadData(dataList: RootListLiveData<RoomUserInfo>) {
        if (dataList.isPull)
            onlineAdapter.replaceData(dataList.list)
        else {
            // The current rows and the new page are merged with mergeNoDuplicateNew, then the
            // whole list is replaced.
            onlineAdapter.replaceData(onlineAdapter.data.mergeNoDuplicateNew(dataList.list))
        }

        // hasMore false ends paging; otherwise the adapter is ready for the next load-more.
        if (!dataList.hasMore)
            onlineAdapter.loadMoreEnd()
        else
            onlineAdapter.loadMoreComplete()

        // Caps the list at 100 rows: for example 90 shown plus a 20-row page gives 110, so an
        // end-of-list footer is added and load-more is turned off, overriding the loadMoreComplete
        // above; below 100 any footer is removed and paging resumes.
        if (onlineAdapter.getData()?.size!! >= 100) {
            val tv = TextView(activity)
            tv.height = DensityUtils.dp2px(45f)
            tv.text = getString(R.string.online_end_text)
            tv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            onlineAdapter.setFooterView(tv)
            onlineAdapter.setEnableLoadMore(false)
        } else {
            onlineAdapter.removeAllFooterView()
            onlineAdapter.setEnableLoadMore(true)
        }
    }

    fun cancelLoadingView() {
        // Runs at most once per fragment instance, since later calls return as soon as emptyView
        // is set; it also returns while the fragment has no activity.
        if (activity == null || emptyView != null)
            return
        val str = resources.getString(R.string.no_roommgr)
        // The view with the no_roommgr text replaces the loading view and shows whenever the list
        // has no rows.
        emptyView = MixedUtils.setEmptyView(activity!!, view!!.findViewById<RecyclerView>(R.id.mOnlineListView) as ViewGroup, str, R.mipmap.empty_data_02)
        LMUtils.removeParent(emptyView!!)
        onlineAdapter.emptyView = emptyView!!
    }

    companion object {
        val PROGRAMID = "programId"

        /**
         * Sets no arguments; callers pass the program with setArgument.
         */
        fun newInstance(): MangerListFragment {
            val fragment = MangerListFragment()
            return fragment
        }
    }


}
