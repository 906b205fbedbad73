/*
 * Shows one page of a wish-card ranking for a chat room, with its data supplied by
 * WishCardViewModel through LiveData. prepareViews reads the arguments written by newInstance,
 * registers the view model observers and attaches the list adapter; lazyLoadData then starts the
 * first pull query. A pull refresh replaces the rows, while load-more merges new rows into the
 * existing ones and re-sorts them by score. The godInfo entry fills a bottom bar, which is hidden
 * again on empty or network-error states. Badge images for both the rows and the bottom bar come
 * from renderImage.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.WishCardViewModel
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.WishRankInfo
import com.veldalin.lingmeng.common.bean.beans.WishRankItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import kotlinx.android.synthetic.main.fragment_wish_card.*

class WishCardRankListFragment : BaseViewFragment() {

    companion object {
        val PAGE_TITLE = "page_title"
        val PAGE_POSITION = "page_position"
        val PAGE_TYPE = "page_type"
        val CHAT_ROOM_ID = "chat_room_id"
        /**
         * The values travel in the arguments Bundle so they survive fragment recreation;
         * prepareViews reads them back under these same keys.
         */
        fun newInstance(position: Int, title: String, cardType: Int, chatRoomId: Long): WishCardRankListFragment {
            val fragment = WishCardRankListFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_POSITION, position)
            bundle.putString(PAGE_TITLE, title)
            bundle.putInt(PAGE_TYPE, cardType)
            bundle.putLong(CHAT_ROOM_ID, chatRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // These defaults are overwritten in prepareViews; if arguments is null they become null, and
    // queryData then falls back to "" and 0.
    private var mPagePosition: Int? = -1
    private var mPageTitle: String? = ""
    private var mPageType: Int? = -1
    private var mChatRoomId: Long? = -1
    private var mViewModel: WishCardViewModel? = null

    private val adapter = object : BaseQuickAdapter<WishRankItemInfo, BaseViewHolder>(R.layout.item_wish_card_list) {
        override fun convert(helper: BaseViewHolder?, item: WishRankItemInfo?) {
            helper ?: return
            item ?: return
            val view = helper.getView<TextView>(R.id.tvWishCardRankNoMsg)
            view.setMyTypeface()
            // Positions 0 to 2 show a rank image from ImageUtils.getRankResId and hide the number;
            // later rows show adapterPosition + 1, so position 3 shows "4".
            if (helper.adapterPosition < 3) {
                helper.setVisible(R.id.ivWishCardRankNoImage, true)
                        .setImageResource(R.id.ivWishCardRankNoImage, ImageUtils.getRankResId(helper.adapterPosition))
                        .setGone(R.id.tvWishCardRankNoMsg, false)
            } else {
                helper.setVisible(R.id.tvWishCardRankNoMsg, true)
                        .setText(R.id.tvWishCardRankNoMsg, (helper.adapterPosition + 1).toString())
                        .setGone(R.id.ivWishCardRankNoImage, false)
            }
            if(!TextUtils.isEmpty(item.headPic)) {
                val view = helper.getView<SimpleDraweeView>(R.id.sdvWishCardHeadImage)
                ImageUtils.loadImage(view, item.headPic, 44f, 44f)
            }
            helper.setText(R.id.tvWishCardNickname, item.nickname)
            val view1 = helper.getView<DraweeSpanTextView>(R.id.dstvWishCardBadgeImage)
            renderImage(item, view1)
            // The row shows the raw score plus the "张" unit, whereas the bottom bar formats its
            // score with StringHelper.formatNum.
            helper.setText(R.id.tvWishCardHeartCount, item.score.toString() + "张")
        }
    }

    override fun lazyLoadData() {
        // The first visible load shows the loading overlay and issues a pull query.
        onClickRetry()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wish_card
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        mPagePosition = arguments?.getInt(PAGE_POSITION, 0)
        mPageTitle = arguments?.getString(PAGE_TITLE, "")
        mPageType = arguments?.getInt(PAGE_TYPE, 0)
        mChatRoomId = arguments?.getLong(CHAT_ROOM_ID, 0)
        // The owner bar stays hidden until refreshDatas receives a non-null godInfo.
        showBottomView(false)
        prepareViewModel()
        // The refresh styling is applied only while a context is attached.
        context?.let { MixedUtils.setSwipeRefreshStytle(rlRefreshView, it) }
        rvList.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        rvList.adapter = adapter
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(WishCardViewModel::class.java)
        // The observers use the fragment as lifecycle owner, and null emissions are ignored.
        mViewModel?.data?.observe(this, Observer<WishRankInfo> { t ->
            if (t != null) {
                refreshDatas(t)
            }
        })
        mViewModel?.refreshErrorStatus?.observe(this, Observer { t ->
            if (t != null) {
                // Errors are passed to the base showErrorView together with the current rows, so
                // it can decide how to show the failure.
                showErrorView(adapter.data, isRequestError = true)
            }
        })

        //滑到底部，数据异常
        mViewModel?.loadMoreErrorStatus?.observe(this, Observer { t ->
            if (t != null)
                // isPull = false marks the failure as happening while paging rather than during a
                // full refresh.
                showErrorView(adapter.data, isRequestError = true, isPull = false)
        })
        mViewModel?.finalStatus?.observe(this, Observer { t ->
            if (t != null)
                // Every finished request, whether it succeeded or failed, hides the overlay and
                // stops the refresh spinner.
                finishRefresh()
        })
    }

    override fun initEvents(rootView: View) {
        rlRefreshView.setOnRefreshListener {
            queryData(true)
        }
        // Reaching the list bottom requests the next page, not a replacement.
        adapter.setOnLoadMoreListener({ queryData(false) }, rvList)
    }

    private fun refreshDatas(data: WishRankInfo) {
        // An empty rankList leaves the current rows and bar untouched and reports empty data for
        // the pull or paging case.
        if (data.rankList.isNotEmpty()) {
            setHouseOwnerViews(data.godInfo)
            if (data.isPull) {
                adapter.replaceData(data.rankList)
            } else {
                // The merged list is re-sorted by score, highest first, so convert numbers rows by
                // their position after sorting. For example, o1.score 5 and o2.score 9 give 4,
                // which puts o2 first.
                val mergeNoDuplicate = adapter.data.mergeNoDuplicateNew(data.rankList)
                val sortList = mergeNoDuplicate.sortList { o1, o2 ->
                    (o2.score - o1.score).toInt()
                }
                adapter.replaceData(sortList)
            }
            //加载更多
            if (!data.hasMore) {
                // loadMoreEnd stops further load-more callbacks, while loadMoreComplete re-arms
                // the listener for the next page.
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            showErrorView(adapter.data, isEmptyData = true, isPull = data.isPull)
        }
    }

    private fun queryData(isPull: Boolean) {
        // The network error text is cleared before each request, so it shows again only through
        // showNetWorkErrorView.
        tvNetWorkError.hide()
        // realtime is false only when the page type is exactly 1. A null type, or any other value
        // such as -1 or 0, gives true.
        var realtime: Boolean = !(mPageType != null && mPageType!! == 1)
        // The page title is passed as the first query argument, and a missing room id becomes 0.
        mViewModel?.queryWishList(mPageTitle ?: "", isPull, realtime, mChatRoomId ?: 0)
    }

    private fun setHouseOwnerViews(info: WishRankItemInfo?) {
        if (info == null) {
            showBottomView(false)
        } else {
            tvWishCardRankNoMsg.setMyTypeface()
            showBottomView(true)
            //rank
            ivWishCardRankNoImage.hide()
            tvWishCardRankNoMsg.show()
            // The owner's rank always appears as orderNum text, never as a top-three image.
            tvWishCardRankNoMsg.text = info.orderNum
            //head
            if (!TextUtils.isEmpty(info.headPic))
                ImageUtils.loadImage(sdvWishCardHeadImage, info.headPic, 44f, 44f)
            //nickname
            tvWishCardNickname.text = info.nickname
            //badge
            renderImage(info, dstvWishCardBadgeImage)
            //heart
            tvWishCardHeartCount.text = StringHelper.formatNum(info.score) + "张"
        }

    }

    private fun showBottomView(isShow: Boolean) {
        if (isShow) {
            vLine.show()
            flWishCardBottomRootView.show()
        } else {
            vLine.hide()
            flWishCardBottomRootView.hide()
        }
    }

    // This hands the base fragment the adapter that holds this list's rows.
    override fun getAdapter(): BaseQuickAdapter<in Nothing, out BaseViewHolder>? {
        return adapter
    }

    override fun showNetWorkErrorView() {
        tvNetWorkError.show()
        // On error and empty states the owner bar is hidden along with the list content.
        setHouseOwnerViews(null)
    }

    override fun showEmptyView() {
        super.showEmptyView()
        setHouseOwnerViews(null)
    }

    override fun nextEmpty() {
        // The base class signals that no next page exists, and this maps that onto the adapter's
        // load-more end state.
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        // A failed page request shows the adapter's load-more failure footer.
        adapter.loadMoreFail()
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun getEmptyImage(): Int {
        return R.mipmap.empty_data_03
    }

    override fun getEmptyMsg(): String {
        return getString(R.string.wish_card_is_null)
    }

    override fun onClickRetry() {
        isShowLoadingView(true)
        queryData(true)
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
        // The reset is posted to the view's queue, and the ?. skips it if the synthetic lookup
        // returns null by the time the runnable runs.
        rlRefreshView.post {
            rlRefreshView?.isRefreshing = false
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow)
            // The loading overlay is placed over flWishCardRootView.
            showLoadingView(flWishCardRootView)
        else
            hideLoadingView()
    }

    // A 10x16 dp level image is always added first. A royal image from an OSS URL follows only
    // when royalPic is non-empty. If renderTextAndImage returns null, the badge view is hidden.
    private fun renderImage(item: WishRankItemInfo?, imageTest: DraweeSpanTextView?) {
        if (null == item || null == imageTest) {
            return
        }
        val spanList = ArrayList<TIBean>()
        val levelPic = TIBean()
        levelPic.type = 1
        levelPic.imgRes = ImageUtils.getUserLevelImg(item.userLevel)
        levelPic.height = DensityUtils.dp2px(16f)
        levelPic.width = DensityUtils.dp2px(10f)
        spanList.add(levelPic)
        if (!TextUtils.isEmpty(item.royalPic)) {
            val noblePic = TIBean()
            noblePic.type = 1
            noblePic.url = (StringHelper.getOssImgUrl(item.royalPic))
            noblePic.height = DensityUtils.dp2px(16f)
            noblePic.width = DensityUtils.dp2px(10f)
            spanList.add(noblePic)
        }
        val list = ImageUtils.renderTextAndImage(spanList)
        if (null == list) {
            imageTest.hide()
        } else {
            imageTest.show()
            imageTest.renderBaseText(list)
        }
    }
}
