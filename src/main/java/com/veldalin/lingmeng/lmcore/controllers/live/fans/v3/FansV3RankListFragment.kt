/*
 * Shows a fans-group ranking list whose page kind is passed in as a page name, with "FansWeek"
 * getting its own head layout, countdown text and first-place styling, and any other name using
 * the last-week head layout. A FansV3ViewModel scoped to the fragment supplies the head data,
 * ranking pages, a bottom summary row, a countdown and error and final statuses, and each is
 * pushed into the views through observers. Loading starts with a refresh query from onClickRetry.
 * Later pages come from the adapter's load-more callback. The program id for every query is read
 * from a PlayerViewModel scoped to the activity. Each page is either replaced or merged into the
 * adapter, and setFootView then chooses between a 99-entry limit footer and the adapter's
 * load-more states.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3SuperAwardInfo
import com.veldalin.lingmeng.common.bean.beans.FansListInfo
import com.veldalin.lingmeng.common.bean.beans.UserFansInfo
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.FansV3ViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import org.jetbrains.anko.textColor

class FansV3RankListFragment : BaseViewFragment() {


    companion object {
        /**
         * Stores the page name in the arguments under IntentParamKey.PAGE_NAME.name, the key
         * prepareViews reads it back from.
         */
        fun newInstance(pageName: String): FansV3RankListFragment {
            val bundle = Bundle()
            val fragment = FansV3RankListFragment()
            bundle.putString(IntentParamKey.PAGE_NAME.name, pageName)
            fragment.arguments = bundle

            return fragment
        }
    }

    /** 榜单的页面类型 */
    private var mPageName: String = ""

    private var mViewModel: FansV3ViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    //头部
    private var mHeadDate: TextView? = null
    /** 是否显示头部 */
    private var mIsShowHeadView = false

    /**
     * The first lazy load runs the same path as a retry: it shows the loading view and sends a
     * refresh query.
     */
    override fun lazyLoadData() {
        onClickRetry()
    }

    /**
     * Top and bottom colors of the gradient line drawn on the first-place row of the weekly page.
     */
    private val mLineColor by lazy {
        intArrayOf(GlobalUtils.formatColor("#A3772C"), GlobalUtils.formatColor("#412A09"))
    }

    /**
     * Head views are inflated once with no parent and reused, so later head results update the
     * same view in place.
     */
    private val LAST_WEEK_HEAD_VIEW by lazy {
        LayoutInflater.from(context).inflate(R.layout.view_fans_v3_rank_last_week_head, null)
    }

    private val WEEK_HEAD_VIEW by lazy {
        LayoutInflater.from(context).inflate(R.layout.view_fans_v3_rank_week_head, null)
    }

    override fun getLayoutId(): Int = R.layout.fragment_fans_v3_rank_list

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing argument leaves the name empty, which then takes every non-"FansWeek" branch.
        mPageName = arguments?.getString(IntentParamKey.PAGE_NAME.name) ?: ""

        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        if ("FansWeek" == mPageName) {
            // Lets the weekly head stay visible while the adapter shows its empty view, and leaves
            // the footer off in that state.
            adapter.setHeaderFooterEmpty(true, false)
        }

        //底部粉丝名单
        val bottomText = requireView().findViewById<TextView>(R.id.tv_bottom_rank)
        bottomText.setMyTypeface()
        // The observers must be registered before prepareEvents wires the load-more callback that
        // queries through mViewModel.
        prepareViewModel()
        prepareEvents()

    }

    private fun prepareViewModel() {
        // Scoped to this fragment, so each page instance keeps its own ranking state.
        mViewModel = ViewModelProviders.of(this).get(FansV3ViewModel::class.java)

        // A null head result removes the header, and any other value fills and attaches it; see
        // setHeadViews.
        mViewModel?.headResult?.observe(this, Observer {
            setHeadViews(it)
        })

        //粉丝团排行
        mViewModel?.rankResult?.observe(this, Observer {
            if (it != null) {
                refreshDatas(it)
            }
        })

        mViewModel?.bottomResult?.observe(this, Observer {
            if (it != null) {
                setBottomView(it)
            }
        })
        // Only the weekly page listens to the countdown, and the text is written into mHeadDate,
        // which stays null until a weekly head has been filled, so earlier ticks are dropped.
        if ("FansWeek" == mPageName) {
            mViewModel?.countDown?.observe(this, Observer { date: String? ->
                if (date != null) {
                    mHeadDate?.text = "榜单结算倒计时：$date"
                }
            })
        }

        //刷新时的错误结果回调
        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            if (it != null) {
                // Both error callbacks pass the current rows; the last flag is true for a refresh
                // failure and false for a next-page failure.
                showErrorView(adapter.data, true, false, true)
            }
        })

        //加载下一页时的错误结果回调
        mViewModel?.loadMoreErrorStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true, false, false)
            }
        })

        // Any non-null status, true or false, ends the loading view started by onClickRetry.
        mViewModel?.finalStatus?.observe(this, Observer { error: Boolean? ->
            if (error != null)
                hideLoadingView()
        })

        activity?.run {
            // Taken from the activity scope so the fragment reads the programId held by the
            // activity's PlayerViewModel; when absent, queries fall back to 0.
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }
    }

    private fun prepareEvents() {
        adapter.setOnLoadMoreListener({
            // The false flag asks for the next page, and refreshDatas then merges it instead of
            // replacing the list.
            mViewModel?.queryWeekRank(mPageName, mPlayerViewModel?.programId ?: 0, false)
        }, requireView().findViewById(R.id.rv_list))
    }

    /**
     * Sets mIsShowHeadView, which convert reads to offset rank numbers, so the flag has to track
     * whether a header is actually present.
     */
    private fun setHeadViews(data: Any?) {
        if (data == null) {
            mIsShowHeadView = false
            if (adapter.headerLayoutCount > 0) {
                adapter.removeAllHeaderView()
            }
        } else {
            mIsShowHeadView = true
            if ("FansWeek" == mPageName) {
                with(WEEK_HEAD_VIEW) {
                    findViewById<ImageView>(R.id.iv_bg_anchor_award)?.setViewBgDrawable("#2C163F", 2, ViewOperators.NONE)
                    findViewById<ImageView>(R.id.iv_bg_user_award)?.setViewBgDrawable("#2C163F", 2, ViewOperators.NONE)
                    mHeadDate = findViewById<TextView>(R.id.tv_date)

                    if (data is FansGroupV3SuperAwardInfo) {
                        // Anchor awards fill three slots: index 0 and 1 go to slots 1 and 2, and
                        // every index from 2 up writes slot 3, so with four awards slot 3 ends up
                        // showing the fourth.
                        data.anchorAwards.forEachIndexed { index, awardInfo ->
                            when (index) {
                                0 -> {
                                    ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_anchor_award_1), awardInfo.awardPic, 40f, 40f)
                                    findViewById<TextView>(R.id.tv_anchor_award_1)?.text = awardInfo.awardName

                                }
                                1 -> {
                                    ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_anchor_award_2), awardInfo.awardPic, 40f, 40f)
                                    findViewById<TextView>(R.id.tv_anchor_award_2)?.text = awardInfo.awardName
                                }
                                else -> {
                                    ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_anchor_award_3), awardInfo.awardPic, 40f, 40f)
                                    findViewById<TextView>(R.id.tv_anchor_award_3)?.text = awardInfo.awardName
                                }
                            }

                        }
                        // User awards have two slots: index 0 fills the first, and every later
                        // index writes the second, so the last award wins there.
                        data.userAwards.forEachIndexed { index, awardInfo ->
                            when (index) {
                                0 -> {
                                    ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_user_award_1), awardInfo.awardPic, 40f, 40f)
                                    findViewById<TextView>(R.id.tv_user_award_1)?.text = awardInfo.awardName

                                }
                                else -> {
                                    ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_user_award_2), awardInfo.awardPic, 40f, 40f)
                                    findViewById<TextView>(R.id.tv_user_award_2)?.text = awardInfo.awardName
                                }
                            }
                        }
                    }
                }
            } else {
                with(LAST_WEEK_HEAD_VIEW) {
                    findViewById<TextView>(R.id.tv_head_rank)?.setMyTypeface()

                    // Any other data type leaves the head views as they were, but the header is
                    // still attached below.
                    if (data is FansListInfo) {
                        val ivHeadBgTitle = findViewById<ImageView?>(R.id.iv_head_bg_title)
                        val tvHeadTitle = findViewById<TextView?>(R.id.tv_head_title)

                        // The title and its background image are shown only when a frame picture
                        // exists. Both are toggled inside tvHeadTitle's block, so if the title
                        // view is missing the background is left as it was.
                        tvHeadTitle?.run {
                            if (data.superAnchorFramePic.isNotEmpty()) {
                                show()
                                ivHeadBgTitle?.show()
                            } else {
                                hide()
                                ivHeadBgTitle?.hide()
                            }
                        }

                        findViewById<SimpleDraweeView?>(R.id.sdv_bg_head)?.let { ImageUtils.loadImage(it, data.superAnchorFramePic, 120f, 102f) }

                        findViewById<SimpleDraweeView?>(R.id.sdv_head)?.let { ImageUtils.loadImage(it, data.headPic, 69f, 69f) }

                        findViewById<SimpleDraweeView?>(R.id.sdv_head_badge)?.let { ImageUtils.loadImage(it, data.fansPic, 57f, 16f) }

                        findViewById<TextView?>(R.id.tv_head_nickname)?.text = data.nickname
                        findViewById<TextView?>(R.id.tv_head_score)?.text = data.intimate
                    }

                }
            }
            // Added only when no header exists yet, so repeated head results never stack duplicate
            // headers.
            if (adapter.headerLayoutCount <= 0) {
                adapter.addHeaderView(if ("FansWeek" == mPageName) WEEK_HEAD_VIEW else LAST_WEEK_HEAD_VIEW)
            }
        }
    }

    /**
     * 底部数据显示
     */
    private fun setBottomView(showData: UserFansInfo) {
        //底部数据显示
        requireView().findViewById<TextView>(R.id.tv_bottom_rank).text = showData.rank
        // Fills the fixed bottom row from bottomResult, with the same image sizes as the list rows
        // apart from a narrower badge.
        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_head), showData.headPic, 50f, 50f)
        requireView().findViewById<TextView>(R.id.tv_bottom_nickname).text = showData.nickname
        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_badge), showData.fansPic, 53f, 16f)
        requireView().findViewById<TextView>(R.id.tv_bottom_score).text = showData.intimate
    }


    /**
     * 刷新列表数据
     */
    private fun refreshDatas(datas: RootListLiveData<FansListInfo>) {
        // A non-empty page replaces the rows on a pull and otherwise replaces them with
        // adapter.data.mergeNoDuplicateNew(datas.list); both paths then update the footer from
        // hasMore.
        if (datas.list.isNotEmpty()) {
            if (datas.isPull)
                adapter.replaceData(datas.list)
            else {
                adapter.replaceData(adapter.data.mergeNoDuplicateNew(datas.list))
            }
            setFootView(datas.hasMore)
        } else {
            // An empty page shows the empty view only when there is nothing to show: on the weekly
            // page that means no rows, and elsewhere it means no rows and no header. For example,
            // a last-week page with only its head card keeps that card and just updates the
            // footer.
            if ("FansWeek" == mPageName) {
                if (adapter.data.isEmpty()) {
                    showErrorView(adapter.data, false, true, datas.isPull)
                } else {
                    //拉取空数据且之前有数据，更新FootView
                    setFootView(datas.hasMore)
                }
            } else {
                if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
                    showErrorView(adapter.data, false, true, datas.isPull)
                } else {
                    //拉取空数据且之前有数据，更新FootView
                    setFootView(datas.hasMore)
                }
            }
        }
    }

    /**
     * 设置FootView
     * @param hasMoreData Boolean
     */
    private fun setFootView(hasMoreData: Boolean) {
        // Three outcomes: more pages exist; no more pages with at least 99 rows; no more pages
        // with fewer rows.
        if (!hasMoreData) {
            //没有数据了
            if (adapter.data.size >= 99) {
                // With 99 or more rows and no further pages, the limit note replaces the footer
                // and load-more is switched off altogether. For example, 120 rows with hasMore
                // false ends up here.
                adapter.setFooterView(TextView(activity).apply {
                    setHeight(DensityUtils.dp2px(12f))
                    text = "仅显示前99名粉丝团"
                    textSize = 13f
                    activity?.resources?.getColor(R.color.black_999)?.let { textColor = it }
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40f))
                })

                if (adapter.isLoadMoreEnable) {
                    adapter.setEnableLoadMore(false)
                }
            } else {
                // Fewer than 99 rows, for example 40, clears any old limit footer and shows the
                // adapter's end-of-list state instead.
                adapter.removeAllFooterView()
                adapter.loadMoreEnd()
            }
        } else {
            // Clears a limit footer left from an earlier state and turns load-more back on if it
            // was disabled, so the next page can still be fetched.
            adapter.removeAllFooterView()
            if (!adapter.isLoadMoreEnable) {
                adapter.setEnableLoadMore(true)
            }
            adapter.loadMoreComplete()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    /**
     * Hooks from BaseViewFragment, mapped onto the adapter's end and failure states for the next
     * page.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    override fun isConfigCommonView() = true

    override fun getEmptyMsg(): String {
        return resources.getString(R.string.today_fans_is_null)
    }

    override fun onClickRetry() {
        // mViewModel is reached by a safe call, so the query is skipped while it is still null.
        showLoadingView(requireView().findViewById<ConstraintLayout>(R.id.cl_rank_root))
        mViewModel?.queryWeekRank(mPageName, mPlayerViewModel?.programId ?: 0, true)
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when prepareViews
     * attaches it to the RecyclerView.
     */
    private val adapter: BaseQuickAdapter<FansListInfo, BaseViewHolder> =
        object : BaseQuickAdapter<FansListInfo, BaseViewHolder>(R.layout.item_fans_v3_rank) {

            override fun convert(helper: BaseViewHolder?, item: FansListInfo?) {
                helper ?: return
                item ?: return

                // Views that only some ranks show are reset to gone first, because recycled
                // holders keep the state of the row they last showed.
                helper.setGone(R.id.line, false)
                    .setGone(R.id.iv_crown, false)
                    .setGone(R.id.sdv_tag, false)
                    .setGone(R.id.tv_content, false)


                // adapterPosition counts the header row. On the weekly page with a head, the first
                // list row is at position 1 and shows rank 1; with no head it is at 0 and +1 makes
                // it 1. On a "FansLastWeek" page both branches add 1, so with a head attached the
                // first list row shows 2.
                val currentPosition = when(mPageName){
                    "FansLastWeek"->{
                        if (mIsShowHeadView) {
                            helper.adapterPosition + 1
                        }else{
                            helper.adapterPosition + 1
                        }
                    }
                    else -> {
                        if (mIsShowHeadView) {
                            helper.adapterPosition
                        } else {
                            helper.adapterPosition + 1
                        }
                    }
                }

                // Ranks 1 to 3 each get their own number color, and every other rank uses grey.
                // Only the weekly page's rank 1 also gets the gradient line and the crown.
                when (currentPosition) {
                    1 -> {
                        if ("FansWeek" == mPageName) {
                            helper.setVisible(R.id.line, true)
                                .getView<View>(R.id.line)
                                .setViewBgDrawable(mLineColor, 0, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
                            //第一名也有皇冠Icon 只是是渐变色
                            helper.setVisible(R.id.iv_crown, true)
                        }
                        helper.setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#F3CF36"))
                    }
                    2 -> {
                        helper.setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#7F8EAF"))
                    }
                    3 -> {
                        helper.setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#D29165"))
                    }
                    else -> {
                        helper.setTextColor(R.id.tv_rank, GlobalUtils.formatColor("#777777"))
                    }
                }
                helper.setText(R.id.tv_rank, currentPosition.toString())
                    .setTypeface(R.id.tv_rank, getTypeFace())
                    .setText(R.id.tv_title, item.nickname)
                    .setText(R.id.tv_score, item.intimate)

                // Alternates row backgrounds by rank rather than by data index: odd ranks get the
                // dark fill and even ranks stay transparent.
                val isEvenNumber = currentPosition % 2 == 0
                if (isEvenNumber) {
                    helper.setBackgroundColor(R.id.cl_rank_root, GlobalUtils.getColor(R.color.transparent))
                } else {
                    helper.setBackgroundColor(R.id.cl_rank_root, GlobalUtils.formatColor("#2C163F"))
                }


                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_head), item.headPic, 50f, 50f)
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_badge), item.fansPic, 57f, 16f)
            }

        }
}
