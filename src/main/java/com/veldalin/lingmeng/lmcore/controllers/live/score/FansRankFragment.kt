/*
 * Shows the fan-club ranking of the current program in a pull-to-refresh list, topped by a header
 * with the club's picture, name, badge and member count. prepareViews attaches the adapter and
 * header, subscribes to ScoreViewModel through prepareViewModel, and then runs the first query.
 * Results from queryFansRank arrive through LiveData in setHeadViews and refreshDatas, and
 * finalState stops every loading indicator. A pull replaces the rows, while each further page is
 * merged without duplicates and re-sorted by descending score. The activity-scoped PlayerViewModel
 * supplies programId and receives the header's dialog requests.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import com.veldalin.lingmeng.common.bean.Data
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RankingsResult
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.typeFace
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.online.NewOnlineDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.ScoreViewModel

class FansRankFragment : BaseViewFragment() {

    /**
     * Shared at activity scope and set in prepareViewModel only when an activity exists. While it
     * is null, queries and user cards fall back to programId 0.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: ScoreViewModel? = null

    //加载头布局
    private val mHeadView by lazy { LayoutInflater.from(context).inflate(R.layout.view_fans_rank_head, null) }
    /**
     * The rank shown in each row is taken from layoutPosition, not from the data. This works
     * because prepareViews adds a header at position 0, so the first data row is ranked 1.
     */
    private val adapter = object : BaseQuickAdapter<RankingsResult, BaseViewHolder>(R.layout.item_score) {

        override fun convert(helper: BaseViewHolder?, item: RankingsResult?) {
            if (helper != null && item != null) {
                // layoutPosition counts the header. For example, data index 2 has position 3, so
                // it shows "3" and gets the third-place colour.
                val position = helper.layoutPosition
                helper.setText(R.id.nickNameText, item.nickname)
                        .setText(R.id.contributionText, StringHelper.formatNumber(item.score))
                        .setText(R.id.rankText, position.toString())
                        .setTypeface(R.id.rankText, typeFace)
                renderImage(item, helper.getView(R.id.image_text))
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.headImage), item.headPic, 33f, 33f)
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_frame), item.headFrame, 50f, 57f)
                // Rows are recycled, so every branch must set a colour. Otherwise a reused
                // top-three row would keep its old colour.
                when (position) {
                    1 -> {
                        helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#FFD935"))
                    }
                    2 -> {
                        helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#FF9E18"))
                    }
                    3 -> {
                        helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#ED853B"))
                    }
                    else -> {
                        helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#777777"))
                    }
                }
            }
        }

        // Builds the badge row from one or two icons: the local user-level icon always, and the
        // fan sign loaded from a URL only when fansSign is non-empty.
        private fun renderImage(item: RankingsResult, imageTest: DraweeSpanTextView) {
            val imgList = mutableListOf<TIBean>()
            //等级图标本地
            val levelImg = TIBean()
            levelImg.type = 1
            levelImg.imgRes = ImageUtils.getUserLevelImg(item.userLevel)
            levelImg.height = DensityUtils.dp2px(16f)
            levelImg.width = DensityUtils.dp2px(10f)
            imgList.add(levelImg)
            if (!TextUtils.isEmpty(item.fansSign)) {
                val fanImg = TIBean()
                fanImg.type = 1
                fanImg.url = StringHelper.getOssImgUrl(item.fansSign)
                fanImg.height = DensityUtils.dp2px(16f)
                fanImg.width = DensityUtils.dp2px(10f)
                imgList.add(fanImg)
            }
            val span = ImageUtils.renderTextAndImage(imgList)
            // The view is shown again in the other branch because a recycled row may have been
            // hidden for an earlier item.
            if (span == null) {
                imageTest.hide()
            } else {
                imageTest.show()
                imageTest.renderBaseText(span)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_fans_rank

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        MixedUtils.setSwipeRefreshStytle(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshView)!!, context!!)
        requireView().findViewById<RecyclerView>(R.id.list_view)!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Keeps the header visible when the adapter switches to its empty view.
        adapter.setHeaderAndEmpty(true)
        requireView().findViewById<RecyclerView>(R.id.list_view)!!.adapter = adapter
        adapter.addHeaderView(mHeadView)
        prepareViewModel()
        // The first load is treated as a pull, which resets paging, and it shows the full-screen
        // loading overlay.
        queryData(true, true)

    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(ScoreViewModel::class.java)
        // Header data comes on its own stream, separate from the paged rank list.
        mViewModel?.headFansRankResult?.observe(this, Observer {
            if (it != null) {
                setHeadViews(it)
            }
        })
        mViewModel?.fansRankResult?.observe(this, Observer {
            if (it != null) {
                refreshDatas(it)
            }
        })
        mViewModel?.refreshErrorStats?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true)
            }
        })
        // isPull = false separates a failed next page from a failed refresh, which passes the
        // default.
        mViewModel?.loadMoreErrorStats?.observe(this, Observer {
            if (it != null) {
                showErrorView(adapter.data, true, isPull = false)
            }
        })
        // Runs after either success or failure, so both the overlay and the swipe spinner are
        // always cleared.
        mViewModel?.finalState?.observe(this, Observer {
            if (it != null) {
                hideLoadingView()
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshView)?.isRefreshing = false
            }
        })
        activity?.let {
            // Uses the activity as scope, so this is the same instance the player screen holds.
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshView)!!.setOnRefreshListener {
            // No loading overlay here because the swipe spinner already shows progress.
            queryData(true, false)
        }
        adapter.onAdapterClickNew { _, _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                openUserCard(item)
            }
        }
        // Each load-more request asks for the next page with isPull false, so refreshDatas merges
        // instead of replacing.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { queryData(false, false) }, requireView().findViewById(R.id.mlistview))
        //头部跳转点击
        mHeadView.onClickNew {
            // The header does not open a dialog itself. It posts dialog classes to the shared
            // PlayerViewModel for its observers to show the club dialog and close the online one.
            mPlayerViewModel?.showDialog?.value = FansV3ClubDialogFragment::class.java
            mPlayerViewModel?.closeDialog?.value = NewOnlineDialogFragment::class.java

        }

    }

    private fun queryData(isPull: Boolean, isShowLoading: Boolean = false) {
        if (isShowLoading) {
            showLoadingView(requireView().findViewById<FrameLayout>(R.id.fl_root)!!)
        }
        // ScoreViewModel keeps the paging state. isPull tells it whether to restart from the first
        // page.
        mViewModel?.queryFansRank(isPull, mPlayerViewModel?.programId ?: 0)
    }

    //设置头部数据
    private fun setHeadViews(info: Data) {
        ImageUtils.loadImage(mHeadView.findViewById<SimpleDraweeView>(R.id.sdv_head)!!, info.headPic
                ?: "", 50f, 50f)
        mHeadView.findViewById<TextView>(R.id.tv_fans_name)?.text = info.groupName ?: ""
        ImageUtils.loadImage(mHeadView.findViewById<SimpleDraweeView>(R.id.sdv_head_badge)!!, info.sign
                ?: "", 57f, 16f)
        // Shows the member count from the group data, for example 12 members gives "团成员：12人".
        mHeadView.findViewById<TextView>(R.id.tv_member).text = "团成员：${info.member}人"
    }

    /**
     * Turns a page result into list state. If the page is non-empty it is either replaced or
     * merged, and hasMore decides whether load-more stays open. An empty page goes to the
     * empty/error view.
     */
    private fun refreshDatas(datas: RootListLiveData<RankingsResult>) {
        val list = datas.list
        if (list.isNotEmpty()) {
            if (datas.isPull) {
                adapter.replaceData(list)
            } else {
                val source = adapter.data
                val res = source.mergeNoDuplicateNew(list)
                // Sorts in descending order: with o1 at 300 and o2 at 500, the comparator gives
                // 200, which is positive, so 500 sorts first. The merge is applied before sorting
                // so that rows repeated across pages appear only once.
                adapter.replaceData(res.sortList(Comparator { o1, o2 -> (o2.score - o1.score).toInt() }))
            }
            if (datas.hasMore) {
                adapter.loadMoreComplete()
            } else {
                // Ends paging so the adapter shows its end state and stops triggering load-more.
                nextEmpty()
            }
        } else {
            // isPull is passed on so that an empty later page is handled differently from an empty
            // first page.
            showErrorView(adapter.data, isEmptyData = true, isPull = datas.isPull)
        }
    }

    override fun onClickRetry() {
        lazyLoadData()
    }


    override fun lazyLoadData() {

    }
    //打开用户卡片
    private fun openUserCard(user: RankingsResult) {
        val info = UserCardInfo(
                mPlayerViewModel?.programId ?: 0,
                userId = user.userId,
                royalLevel = user.royalLevel,
                userPortrait = user.headPic
        )
        // getInstance may return null, and then no card is shown. The child fragment manager ties
        // the card to this fragment's lifecycle.
        CardFactory.getInstance(info)?.show(childFragmentManager)
    }

    /**
     * Gives the base class the adapter it uses for its shared empty and error handling.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }


    /**
     * Moves the empty view up with a 150dp bottom margin, applied only when its layout params are
     * FrameLayout params.
     */
    override fun showEmptyView() {
        super.showEmptyView()
        (uiUtil?.emptyView?.layoutParams as? FrameLayout.LayoutParams)?.setMargins(0, 0, 0, DensityUtils.dp2px(150f))
    }

    override fun getEmptyMsg(): String {
        return "当前榜上无人，还不速来抢榜"
    }
}
