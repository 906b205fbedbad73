/*
 * Shows the anchor season leaderboard in a bottom dialog. initViews registers LiveData observers,
 * sets the header labels and list, then calls loadData, which shows the loading view and asks
 * PkRankTabViewModel for the list. Results reach refreshData, which fills the adapter and adds a
 * fixed footer, or shows an empty view. A refresh error swaps in an error view whose text retries
 * loadData. Avatar taps either switch the shared PlayerViewModel to the anchor's live room or open
 * the anchor's home page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorRankInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorRankListInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.CommonUiUtil
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.widgets.bounceview.BounceView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PkRankTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import org.jetbrains.anko.textColor

/**
 * 主播赛季列表
 */
class PkRankSeasonDialogFragment : BaseDialogFragment() {
    private val adapter = PkRankSeasonAdapter(R.layout.item_pk_rank_record)
    /**
     * Created lazily on first access and scoped to this fragment.
     */
    private val mViewModel: PkRankTabViewModel? by lazy {
        ViewModelProviders.of(this).get(PkRankTabViewModel::class.java)
    }

    /**
     * Holds the empty and error views. It is created once in initViews and reused across loads.
     */
    private var mUiUtils: CommonUiUtil? = null

    /**
     * Scoped to the hosting activity, so a value written to checkoutRoom here reaches observers of
     * that activity's PlayerViewModel.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    override fun getLayoutId(): Int = R.layout.dialog_pk_rank_season

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_right_style)
    }

    /**
     * The window attributes are read, changed and written back so the window applies the 0.2 dim.
     * The dialog then sits at the bottom, full width and 346 dp tall.
     */
    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        params?.dimAmount = 0.2f
        dialog?.window?.attributes = params

        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT
                , height = DensityUtils.dp2px(346f))
    }

    /**
     * Both helpers and the header setup use requireView, so this must run after the view exists.
     * The observers are in place before loadData starts the request.
     */
    override fun initViews() {
        mUiUtils = mUiUtils ?: CommonUiUtil()

        prepareViewModel()
        prepareEvents()

        val bannerTv = requireView().findViewById<ConstraintLayout>(R.id.clSortBannerRootView)
        bannerTv.show()
        requireView().findViewById<TextView>(R.id.tvTitle).text = "榜单每日00:00进行刷新"
        requireView().findViewById<TextView>(R.id.tvFirst).text = "排名"
        requireView().findViewById<TextView>(R.id.tvSecond).text = "主播"
        requireView().findViewById<TextView>(R.id.tvThird).text = "段位"
        requireView().findViewById<TextView>(R.id.tvFourth).text = "积分"

        adapter.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvSeasonList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvSeasonList).adapter = adapter
        loadData()
    }

    private fun prepareViewModel() {
        mViewModel?.seasonResult?.observe(this, Observer {
            if (it != null) {
                refreshData(it)
            }
        })

        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            if (it != null) {
                //请求失败
                showErrorView(false)
            }
        })

        // Any non-null finalStatus hides the loading view that loadData showed.
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                isShowLoading(false)
            }
        })

        activity?.let { mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java) }
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.ivSeasonBack).onClickNew {
            dismiss()
        }

        // Only avatar taps are handled. A live anchor switches the player to item.programId. Any
        // other anchor opens the home page after a login check, with programId passed as text.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.sdvSecondImage) {//主播
                val item = adapter.getItem(position)
                if (item != null && item is PkRankAnchorRankInfo) {
                    if (item.isLiving) {//在直播
                        mPlayerViewModel?.checkoutRoom?.value = item.programId
                    } else {
                        // This returns from the lambda only, so nothing opens when checkLogin is
                        // false.
                        if (!GlobalUtils.checkLogin()) {
                            return@setOnItemChildClickListener
                        }
                        activity?.let {
                            UserHomePageActivity.newInstance(it, item.userId, "${item.programId}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the empty view once and reuses it afterwards. The error view is detached from any
     * parent first.
     */
    private fun getEmptyView(): View? {
        mUiUtils?.let {
            if (it.emptyView == null) {
                it.setEmptyView(context, 0, "暂无数据", R.mipmap.empty_data_03)
            }
            LMUtils.removeParent(it.errorView)
        }
        return mUiUtils?.emptyView
    }

    /**
     * The error view is built once, then detached from its old parent so it can be set on the
     * adapter again, since a View can have only one parent. Its image is hidden, and its text gets
     * a click that reruns loadData.
     */
    private fun getErrorView(): View? {
        mUiUtils?.let {
            if (it.errorView == null) {
                it.setErrorView(context, R.layout.view_exception)
            }
            LMUtils.removeParent(it.errorView)
            it.errorView?.let { errorView ->
                errorView.findViewById<ImageView>(R.id.ivExceptionImage)?.hide()
                errorView.findViewById<TextView>(R.id.tvExceptionText)?.onClickNew {
                    loadData()
                }
            }
        }
        return mUiUtils?.errorView
    }

    /**
     * A non-empty list replaces all rows and adds the footer. An empty list shows the empty view
     * only when the adapter holds nothing; otherwise it keeps the existing rows and re-adds the
     * footer.
     */
    private fun refreshData(list: PkRankAnchorRankListInfo) {
        requireView().findViewById<TextView>(R.id.tvSeasonTitle).text = "${list.seasonName}榜单"
        if (list.rankList.isNotEmpty()) {
            adapter.replaceData(list.rankList)
            setFootView()
        } else {
            if (adapter.data.isEmpty()) {//没有数据
                showErrorView(true)
            } else {//到底
                setFootView()
            }
        }
    }

    /**
     * Shows the loading view, then starts the query. The observers in prepareViewModel handle the
     * outcome.
     */
    fun loadData() {
        isShowLoading(true)
        mViewModel?.queryAnchorSeasonList()
    }

    private fun isShowLoading(isShow: Boolean) {
        if (isShow)
            requireView().findViewById<BounceView>(R.id.bvLoadingView).show()
        else
            requireView().findViewById<BounceView>(R.id.bvLoadingView).hide()
    }

    /**
     * When isEmpty is true, this shows the "no data" view; when false, it shows the retry error
     * view. In both cases the rows are cleared first, so the adapter displays the chosen view as
     * its empty view.
     */
    private fun showErrorView(isEmpty: Boolean) {
        if (isEmpty) {
            val emptyView = getEmptyView()
            emptyView?.let {
                adapter.replaceData(mutableListOf())
                adapter.setEmptyView(it)
            }

        } else {
            val errorView = getErrorView()
            errorView?.let {
                adapter.replaceData(mutableListOf())
                adapter.setEmptyView(it)
            }
        }
    }

    /**
     * Marks load-more as ended and installs a new footer TextView on each call. The footer's
     * layout params make it 40 dp tall, and it tells the user the ranking shows the top 50.
     */
    private fun setFootView() {
        adapter.loadMoreEnd(false)
        val footvew = TextView(activity)
        footvew.height = DensityUtils.dp2px(12f)
        footvew.text = "显示排名前50名"
        footvew.textSize = 12F
        activity?.resources?.let {
            footvew.textColor = it.getColor(R.color.white)
        }
        footvew.gravity = Gravity.CENTER
        footvew.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40f))
        adapter.setFooterView(footvew)
    }
}
