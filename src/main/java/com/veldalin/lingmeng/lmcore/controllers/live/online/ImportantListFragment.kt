/*
 * Shows a paginated list of users in one live room, keyed by programId and loaded through
 * OnlineRoyalViewModel. The first load and pull-to-refresh call listRoomRoyalUser with isPull
 * true, and load-more calls it with false. Results come back through LiveData observers:
 * loadMyData replaces or merges the adapter data, reports the count to LiveOnlinesActivity and
 * sets the load-more state. The error observer ends load-more as failed, and the final-state
 * observer stops the refresh spinner and swaps the loading view for an empty view. Arguments must
 * be set with setArgument before onCreate runs, because onCreate reads them with a non-null
 * assertion.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.viewmodel.OnlineRoyalViewModel

class ImportantListFragment : BaseViewFragment() {

    companion object {
        /**
         * Bundle keys shared by setArgument and onCreate, so the two must stay in step.
         */
        val TYPE = "type"
        val PROGRAMID = "programId"

        fun newInstance() = ImportantListFragment()

    }

    /**
     * Must be called before the fragment is attached; onCreate throws if arguments is null.
     */
    fun setArgument(programId: Int, type: String) {
        val b = Bundle()
        b.putInt(PROGRAMID, programId)
        b.putString(TYPE, type)
        this.arguments = b
    }

    override fun onPageShow() {
        super.onPageShow()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("在线玩家_贵宾列表页面")
    }

    /**
     * Lateinit, so it is assigned in initViewModel before the first query; calling
     * queryOnlineResult earlier would throw.
     */
    private lateinit var viewModel: OnlineRoyalViewModel

    /**
     * 直播间id
     */
    private var programId: Int = 0

    /**
     * 总共多少
     */
    private var totalCount = 0

    /**
     * Read-only view of totalCount, which is updated only in loadMyData.
     */
    val totalImpListCount: Int
        get() = totalCount

    /**
     * 类型
     */
    private var type = ""

    override fun getLayoutId(): Int = com.veldalin.lingmeng.lmcore.R.layout.fragment_online


    private var emptyView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion ties this fragment to setArgument; an unset programId Bundle key
        // yields 0 from getInt.
        programId = arguments!!.getInt(PROGRAMID)
        type = arguments?.getString(TYPE) ?: ""
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MixedUtils.setSwipeRefreshStytle(requireView().findViewById(com.veldalin.lingmeng.lmcore.R.id.onlineRefreshView), context!!)
        initViewModel()

        // Runs after initViewModel so the observers are in place before the first result is
        // posted.
        queryOnlineResult(true)
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model and its LiveData can outlive a view
        // recreation.
        viewModel = ViewModelProviders.of(this).get(OnlineRoyalViewModel::class.java)
        // 列表数据
        if(!viewModel.queryDataList.hasObservers()) {
            // Null values are ignored; each non-null result is handed to loadMyData, which decides
            // between replace and merge.
            viewModel.queryDataList.observe(this, Observer<RootListLiveData<RoomUserInfo>> {
                it?.let {
                    loadMyData(it)
                }
            })
        }
        // 错误数据处理
   if(! viewModel.queryError.hasObservers()){
       // Any posted value, true or false, is treated as an error.
       viewModel.queryError.observe(this, Observer<Boolean> {
           queryError()
       })
   }


   if(!viewModel.finalState.hasObservers()){
       // Fires once per request when it finishes, success or not, so it is the place that ends
       // refresh and loading UI.
       viewModel.finalState.observe(this, Observer<Boolean> {
           finalDo()
           cancelLoadingView()
       })
   }
    }

    override fun initEvents(rootView: View) {
        // The adapter is lazy, so this access creates it; the layout manager gives a vertical,
        // non-reversed list.
        requireView().findViewById<RecyclerView>(com.veldalin.lingmeng.lmcore.R.id.mOnlineListView).adapter = onlineAdapter
        requireView().findViewById<RecyclerView>(com.veldalin.lingmeng.lmcore.R.id.mOnlineListView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // 加载的view
        val loadView = LayoutInflater.from(activity!!).inflate(com.veldalin.lingmeng.lmcore.R.layout.layout_loading2, null)
        // Detaches the inflated view from any parent so the adapter can host it as its empty view.
        LMUtils.removeParent(loadView)

        // Shown while the list is empty, until cancelLoadingView swaps in the real empty view.
        onlineAdapter.emptyView = loadView

        // Rows are RoomUserInfo; a null item at the position is skipped rather than opening a
        // card.
        onlineAdapter.setOnItemClickListener { adapter, _, position ->
            val user = adapter.getItem(position) as RoomUserInfo?
            user?.let {
                openPlayerInfo(it)
            }
        }

        // Refresh restarts from the first page by passing isPull true.
        requireView().findViewById<SwipeRefreshLayout>(com.veldalin.lingmeng.lmcore.R.id.onlineRefreshView).setOnRefreshListener {
            queryOnlineResult(true)
        }

        // Load-more passes isPull false, so loadMyData merges into the current data instead of
        // replacing it.
        onlineAdapter.setOnLoadMoreListener({
            queryOnlineResult(false)
        }, requireView().findViewById<RecyclerView>(com.veldalin.lingmeng.lmcore.R.id.mOnlineListView))
    }

    /**
     * Holds the last card opened; each click replaces it with a new instance from CardFactory.
     */
    var userInfoFragment: ICard? = null

    private fun openPlayerInfo(user: RoomUserInfo) {
        // Builds card data from the room id and the tapped user's id, royal level and head
        // picture.
        val info = UserCardInfo(programId, userId = user.userId, royalLevel = user.royalLevel, userPortrait = user.headPic)
        userInfoFragment = CardFactory.getInstance(info)
        userInfoFragment?.let {
            // Shown only while fragmentManager is non-null, for example when the fragment is
            // attached.
            fragmentManager?.let { it1 -> it.show(it1) }
        }

    }

    /**
     * Badge icon size in pixels, both width and height, computed once from 15dp.
     */
    val goodsImgWidth: Int by lazy { DensityUtils.dp2px(15f) }

    /**
     * 数据适配器
     */
    internal val onlineAdapter: BaseQuickAdapter<RoomUserInfo, BaseViewHolder>
            by lazy {
                object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(com.veldalin.lingmeng.lmcore.R.layout.item_online) {

                    /**
                     * Both the holder and the item must be non-null; otherwise the row is left as
                     * it was bound before.
                     */
                    override fun convert(vh: BaseViewHolder?, item: RoomUserInfo?) {
                        if (vh != null && item != null) {
                            vh.setText(com.veldalin.lingmeng.lmcore.R.id.nickNameText, item.nickname)
                            ImageUtils.loadImage(vh.getView(com.veldalin.lingmeng.lmcore.R.id.headImage), item.headPic, 45f, 45f)


                            val userLevel: Int = item.userLevel
                            //判断用户等级是否大于0，显示用户等级
                            val userLevelImageView = vh.getView<View>(com.veldalin.lingmeng.lmcore.R.id.userLevelImage)

                            // Safe casts give null if the parent is not a ConstraintLayout, and
                            // the ?. writes below then do nothing.
                            val nickNameTextLayoutParams = vh.getView<View>(com.veldalin.lingmeng.lmcore.R.id.nickNameText).layoutParams as? ConstraintLayout.LayoutParams
                            val hsvLayoutParams = vh.getView<View>(com.veldalin.lingmeng.lmcore.R.id.hsv).layoutParams as? ConstraintLayout.LayoutParams

                            //横向滚动区域会拦截点击，按下时转发给条目点击事件
                            vh.getView<View>(com.veldalin.lingmeng.lmcore.R.id.hsv).setOnTouchListener { view, event ->
                                if (event.action == MotionEvent.ACTION_DOWN) {
                                    onItemClickListener?.onItemClick(onlineAdapter, vh.itemView, vh.layoutPosition - headerLayoutCount)
                                }

                                // Returning false leaves the event unconsumed, so the scroll area
                                // still scrolls.
                                false
                            }

                            // A positive level shows the level image; the nickname then sits above
                            // it, and the badge strip starts right after the royal image with no
                            // margin.
                            if (userLevel > 0) {
                                userLevelImageView.show()
                                vh.setImageResource(com.veldalin.lingmeng.lmcore.R.id.userLevelImage, ImageUtils.getUserLevelImg(item.userLevel))
                                nickNameTextLayoutParams?.bottomToTop = com.veldalin.lingmeng.lmcore.R.id.userLevelImage
                                hsvLayoutParams?.leftToRight = com.veldalin.lingmeng.lmcore.R.id.royalLevelImage
                                hsvLayoutParams?.leftMargin = 0
                            } else {
                                // With no level, the nickname sits above the badge strip, which
                                // starts next to the head image with a 9dp margin.
                                userLevelImageView.hide()
                                nickNameTextLayoutParams?.bottomToTop = com.veldalin.lingmeng.lmcore.R.id.hsv
                                hsvLayoutParams?.leftToRight = com.veldalin.lingmeng.lmcore.R.id.headImage
                                hsvLayoutParams?.leftMargin = DensityUtils.dp2px(9f)
                            }

                            // An empty royalPic removes the royal image from layout instead of
                            // keeping a blank slot.
                            if (item.royalPic.isNotEmpty()) {
                                vh.setVisible(com.veldalin.lingmeng.lmcore.R.id.royalLevelImage, true)
                                ImageUtils.loadImageWithHeight(vh.getView(com.veldalin.lingmeng.lmcore.R.id.royalLevelImage) as SimpleDraweeView, item.royalPic, DensityUtils.dp2px(16f))
                            } else {
                                vh.setGone(com.veldalin.lingmeng.lmcore.R.id.royalLevelImage, false)
                            }

                            val goodsContainer = vh.getView<LinearLayout>(com.veldalin.lingmeng.lmcore.R.id.goodsContainer)

                            // Rows are recycled, so old badge views are cleared before this user's
                            // badges are added.
                            goodsContainer.removeAllViews()
                            item.badgesPic.forEach {
                                // Null entries in badgesPic are skipped, so the icon count can be
                                // smaller than the list size.
                                if (it == null) {
                                    return@forEach
                                }
                                val img = SimpleDraweeView(activity!!)
                                img.layoutParams = android.widget.LinearLayout.LayoutParams(goodsImgWidth, goodsImgWidth)
                                ImageUtils.loadImageWithHeight(img, it, goodsImgWidth)

                                goodsContainer.addView(img)
                            }

                        }
                    }
                }
            }

    /**
     * 查询观众结果
     */
    private fun queryOnlineResult(isPull: Boolean) {
        // isPull decides in loadMyData whether the result replaces or extends the list.
        viewModel.listRoomRoyalUser(programId, isPull)
    }

    fun queryError() {
        // Shows a network-error toast; marking load-more failed lets the user retry from the
        // footer.
        ToastUtils.show("网路出现故障")
        onlineAdapter.loadMoreFail()
    }

    fun finalDo() {
        // Called on every final state, so it also clears a spinner left by a load-more.
        requireView().findViewById<SwipeRefreshLayout>(com.veldalin.lingmeng.lmcore.R.id.onlineRefreshView).isRefreshing = false
    }

    /**
     * 加载我的数据
     */
    private fun loadMyData(dataList: RootListLiveData<RoomUserInfo>) {
        // A pull result replaces everything; otherwise the page is combined with the current data
        // through mergeNoDuplicateNew.
        if (dataList.isPull) {
            onlineAdapter.replaceData(dataList.list)
        } else {
            val srcData = onlineAdapter.data
            val result = srcData.mergeNoDuplicateNew(dataList.list)
            onlineAdapter.replaceData(result)

        }

        // This is the size of the merged adapter data, so after a load-more it holds the total
        // number of listed users.
        totalCount = onlineAdapter.data.size

        val temp = activity
        // The count goes to the host only when it is LiveOnlinesActivity and still alive.
        if (temp is LiveOnlinesActivity && !temp.isThisActivityDestroyed()) {
            temp.setImportantTextCount(totalCount)
        }

        // hasMore false shows the end-of-list state; true re-arms load-more for the next page.
        if (!dataList.hasMore) {
            onlineAdapter.loadMoreEnd()
        } else {
            onlineAdapter.loadMoreComplete()
        }

        // The list is capped at 100 users. For example, 80 shown plus a 30-user page merges to 110
        // if none repeat; that is at least 100, so the end footer replaces load-more.
        if (onlineAdapter.data.size >= 100) {
            val onlineMaxView = TextView(activity!!)
            onlineMaxView.height = DensityUtils.dp2px(45f)
            onlineMaxView.text = getString(com.veldalin.lingmeng.lmcore.R.string.online_end_text)
            onlineMaxView.gravity = Gravity.CENTER

            onlineAdapter.setFooterView(onlineMaxView)

            onlineAdapter.setEnableLoadMore(false)
        } else {
            // Below the cap, for example after a refresh shrinks the list, the footer is removed
            // and load-more is turned back on.
            onlineAdapter.removeAllFooterView()
            onlineAdapter.setEnableLoadMore(true)
        }

    }

    private fun cancelLoadingView() {
        // Builds the empty view only once; later final states skip this because emptyView is
        // already set.
        if (activity != null && emptyView == null) {
            val emptyText = resources.getString(com.veldalin.lingmeng.lmcore.R.string.no_room_important)

            emptyView = MixedUtils.setEmptyView(activity!!, requireView().findViewById(com.veldalin.lingmeng.lmcore.R.id.mOnlineListView), emptyText, com.veldalin.lingmeng.lmcore.R.mipmap.empty_data_02)
            emptyView?.let {
                LMUtils.removeParent(it)
                onlineAdapter.emptyView = emptyView
            }
        }
    }

    /**
     * Data loading is started from initViews, so this hook does nothing.
     */
    override fun lazyLoadData() {
    }


}
