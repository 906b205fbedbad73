/*
 * Shows a paged PK contribution ranking, with a header that carries the season title, the current
 * user's own rank row and an MVP record button. The first lazy load calls loadData(true), which
 * asks PkRankTabViewModel for a page using the programId from the activity-scoped PlayerViewModel.
 * Results come back through userRankResult into refreshData, which rebinds the header and then
 * replaces or merges the list, while the load-more listener asks for further pages with
 * loadData(false). A refresh signal from PkMainViewModel reloads the list once the first load has
 * happened, and also reloads the MVP dialog if it is attached.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.PkRankUserRankInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PkMainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PkRankTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.view_recyclerview.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class PkRankUserContributionFragment : BaseViewFragment() {

    /**
     * Created with the fragment instance, so it outlives view recreation; the mHeadView guard in
     * prepareViews keeps a second header from being added to it.
     */
    private val adapter: PkRankUserContributionAdapter =
        PkRankUserContributionAdapter(R.layout.item_pk_rank_contribution_list)

    /**
     * Scoped to this fragment; it stays null until prepareViewModel runs, and loadData's safe call
     * does nothing before then.
     */
    private var mViewModel: PkRankTabViewModel? = null
    /**
     * Taken from the hosting activity, so it is shared with anything else in that activity that
     * asks for PlayerViewModel.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mMainViewModel: PkMainViewModel? = null
    /**
     * Inflated once and reused; setHeadViews looks up its child views on every result.
     */
    private var mHeadView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        prepareViewModel()

        // On a later prepareViews call the header is already on the adapter, so it is not inflated
        // or added again.
        if (mHeadView == null) {
            mHeadView = LayoutInflater.from(context).inflate(R.layout.view_pk_rank_title, null)
            adapter.addHeaderView(mHeadView)
        }

        rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = adapter
    }

    /**
     * The first load is a pull, so it shows the loading view and replaces the list.
     */
    override fun lazyLoadData() {
        loadData(true)
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(PkRankTabViewModel::class.java).apply {
            userRankResult?.observe(this@PkRankUserContributionFragment, Observer {
                if (it != null) {
                    refreshData(it)
                }
            })
            refreshErrorStatus?.observe(this@PkRankUserContributionFragment, Observer {
                if (it != null) {
                    showErrorView(
                        adapter.data,
                        true,
                        false,
                        true
                    )
                }
            })
            // Same as the refresh error handler except for its last argument, which is false for a
            // failed load-more.
            loadMoreErrorStatus?.observe(this@PkRankUserContributionFragment, Observer {
                if (it != null) {
                    showErrorView(
                        adapter.data,
                        true,
                        false,
                        false
                    )
                }
            })
            // Hides the loading view that a pull in loadData shows.
            finalStatus?.observe(this@PkRankUserContributionFragment, Observer {
                if (it != null) {
                    hideLoadingView()
                }
            })
        }
        // Without an activity both shared view models stay null, and loadData then sends programId
        // 0.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        activity?.let {
            mMainViewModel = ViewModelProviders.of(it).get(PkMainViewModel::class.java).apply {
                refresh?.observe(this@PkRankUserContributionFragment, Observer { refresh ->
                    if (refresh != null) {
                        // Refresh signals are ignored until mHasLoadedOnce is set, so this
                        // fragment does not load on a refresh before its own first lazy load.
                        if (!mHasLoadedOnce) return@Observer
                        loadData(true)
                        // The dialog is only reloaded while it is added; a dismissed instance is
                        // left alone.
                        if (mMvpDialog != null && mMvpDialog!!.isAdded) {
                            mMvpDialog?.loadData()
                        }
                    }

                })
            }
        }
    }

    override fun initEvents(rootView: View) {
        // Passing false makes refreshData merge the new page into the current list instead of
        // replacing it.
        adapter.setOnLoadMoreListener({
            loadData(false)
        }, rvList)
    }

    /**
     * Held so the refresh observer can reload it and the click handler can dismiss it before
     * showing a new one.
     */
    private var mMvpDialog: PkRankMVPDialogFragment? = null

    private fun setHeadViews(result: PkRankUserRankInfo) {
        mHeadView?.let { head ->
            head.findViewById<TextView>(R.id.tvTitle)?.text =
                "${result.seasonName}  (${result.seasonTime})"
            // Without rankInfo the user's row is hidden and the method returns early, after only
            // the title is set and with the MVP button left unbound.
            if (result.rankInfo == null) {
                //没有贡献榜
                head.findViewById<ConstraintLayout>(R.id.clContributionRootView)?.hide()
                return
            } else {
                // If showing the stub throws, the catch still makes the contribution row visible,
                // so the rest of the binding goes on.
                try {
                    head.findViewById<ViewStub>(R.id.vsContributton)?.show()
                    head.findViewById<ConstraintLayout>(R.id.clContributionRootView)?.show()
                } catch (e: Exception) {
                    head.findViewById<ConstraintLayout>(R.id.clContributionRootView)?.show()
                }
            }
            head.findViewById<ConstraintLayout>(R.id.clContributionRootView)
                ?.backgroundResource = R.mipmap.lm_core_bg_pk_rank_item
            head.findViewById<TextView>(R.id.tvContributionRank)?.let {
                it.setMyTypeFaceTwo()
                // A null ranking is shown as an empty string.
                it.text = result.rankInfo?.ranking.orEmpty()
            }
            head.findViewById<SimpleDraweeView>(R.id.sdvContributionImage)?.let {
                if (result.rankInfo?.headPic.isNullOrEmpty().not()) {
                    ImageUtils.loadImage(
                        it,
                        result.rankInfo?.headPic!!,
                        40f,
                        40f
                    )
                }
            }
            head.findViewById<TextView>(R.id.tvContributionName)?.text =
                result.rankInfo?.nickname.orEmpty()
            head.findViewById<TextView>(R.id.tvContributionContent)?.let {
                // When checkLoginNoJump returns false, the score is replaced by a dash.
                if (!GlobalUtils.checkLoginNoJump()) {
                    it.text = "贡献：-"
                } else {
                    // A null score leaves the text after the label empty.
                    it.text = "贡献：${result.rankInfo?.score ?: ""}"
                }
            }

            //mvp记录
            var mvpLayout: View? = null
            var mvpText: TextView? = null
            // The plain let runs even on null, so mvpText and mvpLayout are always the same
            // TextView, or both null.
            mHeadView?.findViewById<TextView>(R.id.tvContributionButton).let {
                mvpText = it
                mvpLayout = it
            }

            // Tapping the user's own avatar only runs the login check.
            head.findViewById<SimpleDraweeView>(R.id.sdvContributionImage)?.onClickNew {
                GlobalUtils.checkLogin()
            }

            mvpText?.text = "MVP记录"
            if (mvpLayout != null) {
                mvpText?.textColor = GlobalUtils.getColor(R.color.black_333)
            }
            if (mvpLayout != null) {
                mvpText?.setPadding(
                    DensityUtils.dp2px(10f), DensityUtils.dp2px(4f),
                    DensityUtils.dp2px(10f), DensityUtils.dp2px(4f)
                )
            }
            // Only the header's button gets this golden background; the adapter clears the
            // backgrounds of the button views in its item rows.
            mvpLayout?.backgroundResource =
                R.drawable.lm_common_shape_bg_rectangle_golden_13
            mvpLayout?.onClickNew {
                // When checkLogin returns false the click does nothing more.
                if (!GlobalUtils.checkLogin())
                    return@onClickNew
                //mvp记录
                if (mMvpDialog != null && mMvpDialog!!.isAdded) {
                    mMvpDialog?.dismiss()
                }
                mMvpDialog = PkRankMVPDialogFragment()
                mMvpDialog?.show(
                    childFragmentManager,
                    "PkRankMVPDialogFragment"
                )
            }
        }
    }

    //贡献榜
    private fun refreshData(result: PkRankUserRankInfo) {
        // The header is rebound on every result, including load-more pages.
        setHeadViews(result)

        if (result.rankPage?.list.isNullOrEmpty()) {//无数据
            if (result.isPull) {
                // On a pull with an empty page, a missing rankInfo shows the error view; otherwise
                // the list is cleared, and the header keeps showing the user's own row.
                if (result.rankInfo == null)//无数据
                    showErrorView(adapter.data, false, true, result.isPull)
                else
                    adapter.replaceData(result.rankPage?.list ?: arrayListOf())
            } else {
                // Only an explicit false ends paging; a null or true hasMore completes the load so
                // more pages can still be asked for.
                if (result.rankPage?.hasMore == false)
                    adapter.loadMoreEnd()
                else
                    adapter.loadMoreComplete()
            }
        } else {
            if (result.isPull) {
                adapter.replaceData(result.rankPage?.list ?: arrayListOf())
            } else {
                // The current data and the new page are combined through mergeNoDuplicateNew, and
                // the result replaces the adapter's data.
                adapter.replaceData(adapter.data.mergeNoDuplicateNew(result.rankPage?.list ?: arrayListOf()))
            }
            if (result.rankPage?.hasMore == false)
                adapter.loadMoreEnd()
            else
                adapter.loadMoreComplete()
        }
    }

    /**
     * Only a pull shows the loading view; for load-more the adapter's own load-more state is used.
     */
    private fun loadData(isPull: Boolean) {
        if (isPull) {
            showLoadingView(flRootView as ViewGroup)
        }
        // The programId is 0 when the player view model or its programId is null.
        mViewModel?.queryUserRankList(isPull, mPlayerViewModel?.programId ?: 0)
    }

    /**
     * The base class's empty-page callback ends the adapter's load-more.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    /**
     * The base class's error callback marks the adapter's load-more as failed.
     */
    override fun nextError() {
        adapter.loadMoreFail()
    }

    override fun showNetWorkErrorView() {
        // The list is cleared first so that the empty view set below is what shows.
        getAdapter()?.replaceData(arrayListOf())
        uiUtil?.let {
            //设置错误view
            if (it.errorView == null) {
                //初始化视图
                it.setErrorView(activity as Context, R.layout.view_exception)
            }
            // The error layout shows only the network-unavailable text, with its image hidden.
            it.errorView?.let {
                it.findViewById<ImageView>(R.id.ivExceptionImage)?.hide()
                it.findViewById<TextView>(R.id.tvExceptionText)?.text =
                    GlobalUtils.getString(R.string.network_not_available)
            }
            // A view can have only one parent, so the error view is detached before the adapter
            // adds it as its empty view.
            LMUtils.removeParent(it.errorView)

            it.errorView?.let { getAdapter()?.setEmptyView(it) }
        }
    }

    override fun getEmptyMsg(): String {
        return "暂未有玩家上榜"
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }
}
