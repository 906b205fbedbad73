/*
 * Lists the ranked PK records of the last three days through PkRankRecordAdapter, with a season
 * header and an end-of-list footer. prepareViews wires a fragment-scoped PkRankTabViewModel and
 * the activity-scoped PkMainViewModel and PlayerViewModel, adds the header once and attaches the
 * adapter. Loading starts from lazyLoadData or from a refresh signal on PkMainViewModel.
 * queryAnchorPkList results arrive on recordResult, and refreshData either replaces the list or
 * merges into it, while the error and final status streams drive the error and loading views.
 * Tapping an avatar either switches the player to that anchor's live room or opens the anchor's
 * home page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.PkRankRecordInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankRecordListInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PkMainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PkRankTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.textColor

/**
 * 段位PK记录列表
 */
class PkRankRecordFragment : BaseViewFragment() {
    /**
     * Created with the fragment rather than its view, so its rows and header outlive a rebuilt
     * view; mHeadView is kept for the same reason.
     */
    private val adapter = PkRankRecordAdapter(R.layout.item_pk_rank_record)

    private var mPageType: Int? = null

    private var mViewModel: PkRankTabViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mMainViewModel: PkMainViewModel? = null

    /**
     * Inflated once in prepareViews; while it is null, setHeadViews does nothing.
     */
    private var mHeadView: View? = null

    /**
     * Must run before any load, because loadData reads mViewModel and mPlayerViewModel. Each
     * observer uses this fragment as its lifecycle owner.
     */
    private fun prepareViewModel() {
        mPageType = arguments?.getInt(IntentParamKey.TYPE.name)

        mViewModel = ViewModelProviders.of(this@PkRankRecordFragment).get(PkRankTabViewModel::class.java)

        // Each observer here ignores null emissions.
        mViewModel?.recordResult?.observe(this@PkRankRecordFragment, Observer {
            it?.let {
                refreshData(it)
            }
        })
        // Both error streams hand the current rows to showErrorView as a request error; isPull
        // tells a failed refresh from a failed load-more.
        mViewModel?.refreshErrorStatus?.observe(this@PkRankRecordFragment, Observer {
            it?.let {
                showErrorView(adapter.data, true, isPull = true)
            }
        })
        mViewModel?.loadMoreErrorStatus?.observe(this@PkRankRecordFragment, Observer {
            it?.let {
                showErrorView(adapter.data, true, isPull = false)
            }
        })
        // Hides the loading overlay that loadData shows for a refresh.
        mViewModel?.finalStatus?.observe(this@PkRankRecordFragment, Observer {
            it?.let {
                hideLoadingView()
            }
        })

        activity?.let {
            // Activity-scoped, so the refresh signal, checkoutRoom and programId are shared with
            // everything else in the activity that uses these view models.
            mMainViewModel = ViewModelProviders.of(it).get(PkMainViewModel::class.java)
            activity?.let {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
                mMainViewModel?.refresh?.observe(this@PkRankRecordFragment, Observer {
                    it?.let {
                        // A refresh signal is ignored until the first lazy load has run.
                        if (mHasLoadedOnce) {
                            loadData(true)
                        }
                    }
                })
            }
        }
    }

    override fun initEvents(rootView: View) {
        // thirdInfo ends up describing the anchor shown in the second image and secondInfo the
        // anchor in the fourth, matching the avatar swap in PkRankRecordAdapter.convert.
        adapter.setOnItemChildClickListener { adapter1, view, i ->
            val item = adapter1.getItem(i) as? PkRankRecordInfo
            item?.let {
                var secondInfo: PkRankRecordInfo? = null
                var thirdInfo: PkRankRecordInfo = it
                val landlordId = thirdInfo.landlordId
                //地主为对方主播时,第二列对应对方主播,第四列对应本条记录的主播
                if (landlordId != null && landlordId == thirdInfo.thirdProgramId) {
                    // The opponent is landlord, so a record is built from the opponent's third
                    // fields, with nulls becoming false or 0. The row's own anchor moves to
                    // secondInfo for the fourth image.
                    val landlordInfo = PkRankRecordInfo().also { info ->
                        info.isLiving = thirdInfo.thirdIsLiving ?: false
                        info.programId = thirdInfo.thirdProgramId ?: 0
                        info.anchorId = thirdInfo.thirdAnchorId ?: 0
                    }
                    secondInfo = thirdInfo
                    thirdInfo = landlordInfo
                } else if (thirdInfo.landlordId != null) {
                    // Either the own anchor is landlord or the landlordId matches nobody, so the
                    // fourth image shows the opponent and secondInfo is built from the third
                    // fields. Without a landlord, secondInfo stays null and the adapter hides the
                    // fourth image.
                    secondInfo = PkRankRecordInfo().also { info ->
                        info.isLiving = thirdInfo.thirdIsLiving ?: false
                        info.programId = thirdInfo.thirdProgramId ?: 0
                        info.anchorId = thirdInfo.thirdAnchorId ?: 0
                    }
                }
                when (view.id) {
                //地主
                    R.id.sdvSecondImage -> {
                        // A live anchor switches the player by posting its programId to the shared
                        // checkoutRoom. Otherwise the home page opens, but only for a logged-in
                        // user.
                        if (thirdInfo.isLiving) {
                            mPlayerViewModel?.checkoutRoom?.value = thirdInfo.programId
                        } else {
                            if (!GlobalUtils.checkLogin()) {
                                return@setOnItemChildClickListener
                            }
                            activity?.let { activity ->
                                UserHomePageActivity.newInstance(activity, thirdInfo.anchorId, thirdInfo.programId.toString())
                            } ?: return@setOnItemChildClickListener
                        }
                    }
                    R.id.sdvFourthImage -> {
                        // Does nothing when secondInfo is null, which is the no-landlord case.
                        secondInfo?.let { secondInfo ->
                            if (secondInfo.isLiving) {
                                mPlayerViewModel?.checkoutRoom?.value = secondInfo.programId
                            } else {
                                if (!GlobalUtils.checkLogin()) {
                                    return@setOnItemChildClickListener
                                }
                                activity?.let { activity ->
                                    UserHomePageActivity.newInstance(activity, secondInfo.anchorId, secondInfo.programId.toString())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData(pkInfo: PkRankRecordListInfo) {
        // The header is refreshed even when the page comes back empty.
        setHeadViews(pkInfo)
        if (pkInfo.pkList.isNotEmpty()) {
            // A refresh replaces the list, while a load-more merges the new page into the existing
            // rows through mergeNoDuplicateNew.
            if (pkInfo.isPull)
                adapter.replaceData(pkInfo.pkList)
            else
                adapter.replaceData(adapter.data?.mergeNoDuplicateNew(pkInfo.pkList))
            // No further pages, so the end-of-list footer is shown.
            if (!pkInfo.hasMore) {
                setFootView()
            }
        } else {
            // An empty page shows the empty state. isPull tells whether a refresh or a
            // load-more came back empty.
            showErrorView(adapter.data, isRequestError = false, isPull = pkInfo.isPull)
        }
    }

    /**
     * 重新设置HeaderView
     */
    private fun setHeadViews(listInfo:PkRankRecordListInfo) {
        // Nothing to fill before prepareViews has inflated the header.
        val headerView = mHeadView ?: return
        headerView.findViewById<TextView>(R.id.tvTitle)?.text = listInfo.seasonName + " (" + listInfo.seasonTime + ")"
        mHeadView?.findViewById<View>(R.id.clSortBannerRootView)?.show()
        // These titles match the adapter's four columns: result, anchors, stage score and time.
        mHeadView?.findViewById<TextView>(R.id.tvFirst)?.text = "战绩"
        mHeadView?.findViewById<TextView>(R.id.tvSecond)?.text = "参战主播"
        mHeadView?.findViewById<TextView>(R.id.tvThird)?.text = "段位分"
        mHeadView?.findViewById<TextView>(R.id.tvFourth)?.text = "时间"
    }

    /**
     * 设置FootView
     */
    private fun setFootView() {
        // Marks load-more as ended with its end view kept visible, then sets a text footer saying
        // the last three days are fully loaded.
        adapter?.loadMoreEnd(false)
        adapter?.let {
            val view = TextView(activity as Context)
            view.height = DensityUtils.dp2px(12f)
            view.text = "最近3天的PK记录已加载完毕"
            view.textSize = 12f
            activity?.resources?.let { resources ->
                view.textColor = resources.getColor(R.color.white)
            }
            view.gravity = Gravity.CENTER
            // Full width (-1 is MATCH_PARENT) and 40dp tall.
            view.layoutParams = LinearLayout.LayoutParams(-1, DensityUtils.dp2px(40f))
            it.setFooterView(view)
        }
    }

    private fun loadData(isPull: Boolean) {
        if (isPull) {
            // Only a refresh shows the loading overlay in flRootView; finalStatus hides it again.
            val parent = requireView().findViewById<FrameLayout>(R.id.flRootView) as ViewGroup?
            showLoadingView(parent!!)
        }
        // programId comes from the activity-scoped PlayerViewModel, and 0 is sent when it is
        // missing.
        mViewModel?.queryAnchorPkList(isPull, mPlayerViewModel?.programId ?: 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)

        prepareViewModel()

        // Keeps a rebuilt view from adding a second header to the retained adapter.
        if (mHeadView == null) {
            mHeadView = LayoutInflater.from(context).inflate(R.layout.view_pk_rank_title, null)
            getAdapter()?.addHeaderView(mHeadView)
        }
        // Load-more scrolling is switched off for this list.
        getAdapter()?.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
            false)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = getAdapter()
    }

    override fun lazyLoadData() {
        loadData(true)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        return adapter
    }

    /**
     * An empty next page shows the same end footer that refreshData adds.
     */
    override fun nextEmpty() {
        setFootView()
    }

    override fun nextError() {
        // A failed next page marks the adapter's load-more as failed.
        adapter.loadMoreFail()
    }

    override fun showNetWorkErrorView() {
        // Clears the rows so the list shows the adapter's empty view, which is set below.
        adapter.replaceData(arrayListOf())
        val uiUtil = this.uiUtil
        uiUtil?.let {
            if (it.errorView == null) {
                // The error view is created once and then reused on later network errors.
                it.setErrorView(activity as Context, R.layout.view_exception)
            }
            it.errorView?.findViewById<ImageView>(R.id.ivExceptionImage)?.hide()
            it.errorView?.findViewById<TextView>(R.id.tvExceptionText)?.text = GlobalUtils.getString(R.string.network_not_available)
            // Detaches the reused error view from any previous parent, because Android throws when
            // a view that already has a parent is attached elsewhere.
            LMUtils.removeParent(it.errorView)
            it.errorView?.let { it1 -> adapter.emptyView = it1 }
        }

    }

    /**
     * Empty-state text: no ranked PK records in the last three days.
     */
    override fun getEmptyMsg(): String {
        return "近3天未有段位PK记录"
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }
}
