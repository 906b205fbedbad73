/*
 * Shows a ranked list of fan members and loads it page by page through a fragment-scoped
 * FansV3ViewModel, using the program id from the activity-scoped PlayerViewModel, or 0 when that
 * is missing. onClickRetry shows the loading view and asks for the first page, and the adapter's
 * load-more callback asks for the following pages. Results come back through LiveData observers.
 * rankResult feeds refreshDatas, the two error streams show the error view, and finalStatus hides
 * the loading view. A refreshStatus signal from the activity-scoped view model reloads at once if
 * the page is visible, or else sets mIsNeedRefresh so that onPageShow reloads later.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansListInfo
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.FansV3ViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class FansV3GroupMemberFragment : BaseViewFragment() {

    /**
     * This is the activity-scoped instance, shared with other users of the same activity, and it
     * is only used here to listen to refreshStatus.
     */
    private var mMainViewModel: FansV3ViewModel? = null
    /**
     * 是否需要刷新
     */
    private var mIsNeedRefresh: Boolean = false
    /**
     * These are the two gradient stops for the first-place row's line, parsed once on first use.
     */
    private val mLineColor by lazy {
        intArrayOf(GlobalUtils.formatColor("#A3772C"), GlobalUtils.formatColor("#412A09"))
    }

    /**
     * This is the fragment-scoped instance that runs the queries and publishes this list's result
     * and error streams.
     */
    private var mViewModel: FansV3ViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    private val adapter: BaseQuickAdapter<FansListInfo, *> = object : BaseQuickAdapter<FansListInfo, BaseViewHolder>(R.layout.item_fans_v3_rank) {
        override fun convert(helper: BaseViewHolder?, item: FansListInfo?) {
            if (helper == null || item == null) {
                return
            }
            // The rank is 1-based from the adapter position, so position 0 shows "1".
            val index = helper.adapterPosition + 1
            // Rows are recycled, so the line and crown are hidden first and shown again only for
            // rank 1; otherwise a reused row would keep them.
            helper.setGone(R.id.line, false)
                    .setGone(R.id.iv_crown, false)
                    .setTypeface(R.id.tv_rank, getTypeFace())
                    .setText(R.id.tv_rank, index.toString())
                    .setText(R.id.tv_title, item.nickname)
                    .setText(R.id.tv_content, "打卡数${item.clockDays}天")
                    .setText(R.id.tv_score, item.intimate.toString())
            ImageUtils.loadImage(helper.getView<View>(R.id.sdv_head) as SimpleDraweeView, item.headPic, 50f, 50f)
            // The badge and tag images are shown only when their URL is non-empty, and are set
            // gone otherwise so a reused row does not keep an earlier image.
            if (item.fansPic.isNotEmpty()) {
                helper.setVisible(R.id.sdv_badge, true)
                ImageUtils.loadImage(helper.getView<View>(R.id.sdv_badge) as SimpleDraweeView, item.fansPic, 57f, 16f)
            } else {
                helper.setGone(R.id.sdv_badge, false)
            }
            if (item.titlePic.isEmpty()) {
                helper.setGone(R.id.sdv_tag, false)
            } else {
                helper.setVisible(R.id.sdv_tag, true)
                ImageUtils.loadImage(helper.getView<View>(R.id.sdv_tag) as SimpleDraweeView, item.titlePic, 40f, 16f)
            }
            // Ranks 1 to 3 each get their own rank text color, rank 1 also gets the gradient line
            // and crown, and every later rank shares one default color.
            when (index) {
                1 -> {
                    helper.getView<View>(R.id.line).setViewBgDrawable(mLineColor, 0, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
                    helper.setVisible(R.id.line, true)
                            .setVisible(R.id.iv_crown, true)
                            .setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#F3CF36"))
                }
                2 -> helper.setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#7F8EAF"))
                3 -> helper.setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#D29165"))
                else -> helper.setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#777777"))
            }

            // Backgrounds alternate by rank: odd ranks such as 1, 3 and 5 get a solid color, and
            // even ranks stay transparent.
            if (index % 2 == 0) {
                helper.setBackgroundColor(R.id.cl_rank_root, GlobalUtils.getColor(R.color.transparent))
            } else {
                helper.setBackgroundColor(R.id.cl_rank_root, GlobalUtils.formatColor("#2C163F"))
            }
        }
    }

    /**
     * The first lazy load takes the same path as a manual retry, so it also shows the loading
     * view.
     */
    override fun lazyLoadData() {
        onClickRetry()
    }

    /**
     * 页面可见时调用
     */
    override fun onPageShow() {
        super.onPageShow()
        // The flag is set only when a refresh was signalled while the page was hidden, and it is
        // cleared once the reload is issued.
        if (mIsNeedRefresh) {
            onClickRetry()
            mIsNeedRefresh = false
        }
    }

    override fun getLayoutId() = R.layout.view_recyclerview

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        prepareEvents()
        prepareViewModel()
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(FansV3ViewModel::class.java)
        mViewModel?.rankResult?.observe(this, object : Observer<RootListLiveData<FansListInfo>?> {
            override fun onChanged(data: RootListLiveData<FansListInfo>?) {
                // Null emissions are ignored, so only a real result reaches refreshDatas.
                data ?: return
                refreshDatas(data)
            }
        })

        mViewModel?.refreshErrorStatus?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                b ?: return
                // This is the same call as the load-more error below, except for the last flag,
                // which is in the slot where refreshDatas passes isPull.
                showErrorView(adapter.data, true, false, true)
            }
        })

        mViewModel?.loadMoreErrorStatus?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                b ?: return
                showErrorView(adapter.data, true, false, false)
            }
        })

        mViewModel?.finalStatus?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                b ?: return
                hideLoadingView()
            }
        })

        activity?.let {
            mMainViewModel = ViewModelProviders.of(it).get(FansV3ViewModel::class.java)

            mMainViewModel?.refreshStatus?.observe(this, object : Observer<Boolean?> {
                override fun onChanged(b: Boolean?) {
                    // Only true triggers anything. If the page has never loaded, nothing is
                    // queued, because lazyLoadData will load it on first show anyway.
                    if (b == true) {
                        if (isShowPage) {
                            onClickRetry()
                        } else if (mHasLoadedOnce) {
                            mIsNeedRefresh = true
                        }
                    }
                }
            })

            activity?.let {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            }
        }

    }

    private fun prepareEvents() {
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Passing false asks for the next page instead of a pull refresh.
                mViewModel?.queryMember(mPlayerViewModel?.programId ?: 0, false)
            }
        },
                view!!.findViewById<RecyclerView>(R.id.rvList))
    }


    /**
     * A pull result replaces the whole list, while a later page is merged into the current data
     * through mergeNoDuplicateNew. An empty list leaves the adapter unchanged and is passed to
     * showErrorView together with isPull.
     */
    private fun refreshDatas(datas: RootListLiveData<FansListInfo>) {
        if (datas.list.isNotEmpty()) {
            if (datas.isPull) {
                adapter.replaceData(datas.list)
            } else {
                adapter.replaceData(adapter.data.mergeNoDuplicateNew(datas.list))
            }
            // If hasMore is false, load-more is ended so the callback stops firing; otherwise the
            // current load-more cycle is marked complete.
            if (!datas.hasMore) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            showErrorView(adapter.data, false, true, datas.isPull)
        }
    }


    /**
     * This maps the base class's "no next page" case to ending load-more on this adapter.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    /**
     * A failed next page puts load-more into its failed state, from which the user can trigger it
     * again.
     */
    override fun nextError() {
        adapter.loadMoreFail()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    override fun onClickRetry() {
        showLoadingView(view!!.findViewById<FrameLayout>(R.id.flRootView))
        // Passing true requests the first page, which refreshDatas then treats as a replacement of
        // the list.
        mViewModel?.queryMember(mPlayerViewModel?.programId ?: 0, true)
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }
}
