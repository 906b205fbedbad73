/*
 * Shows a program's online users as a horizontal strip of VIP (royal) users above a vertical,
 * paged list of everyone else, both fed by OnlineViewModel LiveData. A first visible load, a
 * pull-to-refresh or a load-more calls queryOnlineResult, which asks the view model for a page.
 * Results come back through the queryDataList observer into loadMyData, which on a pull rebuilds
 * the strip and replaces the list, and on load-more merges the new page into it. Users already in
 * the strip are removed from the list. Each finalState emission stops the refresh spinner and
 * installs the no-data empty view, and setArgument must run before onCreate.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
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
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.bean.beans.OnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.OnlineViewModel
import kotlin.math.abs

class OnlineListFragment : BaseViewFragment() {

    /**
     * Assigned in initViewModel from prepareViews; queryOnlineResult uses it, so a query before
     * that throws on the uninitialized lateinit.
     */
    private lateinit var viewModel: OnlineViewModel

    override fun getLayoutId() = R.layout.fragment_importants_online

    /**
     * Read from arguments in onCreate; sent with every list query and put into each user card.
     */
    private var programId = 0

    /**
     * Updated only by pull results from onlineUserNum, so load-more pages keep the previous total;
     * it is pushed to the activity after every result.
     */
    private var totalCount = 0
    /**
     * 当前的皇室列表
     */
    private var currentRoyalList: ArrayList<RoomUserInfo>? = null

    /**
     * The value "roommgr" selects the manager-specific empty tip; it is empty when the argument is
     * absent.
     */
    private var type = ""

    /**
     * Replaced on each pull; while null, tapping an empty VIP slot does nothing.
     */
    private var royalLevelUrl: String? = null

    /**
     * Holds the most recently opened card; each tap replaces it.
     */
    var userInfoFragment: ICard? = null

    /**
     * Stays null until the first cancelLoadingView, which builds the no-data view once; the local
     * emptyView in initEvents is a separate loading view and never sets this field.
     */
    private var emptyView: View? = null


    companion object {

        val PROGRAMID = "programId"

        val TYPE = "type"

        fun newInstance(): OnlineListFragment {
            return OnlineListFragment()
        }
    }

    /**
     * onCreate reads the arguments with !!, so an instance from newInstance without this call
     * crashes there.
     */
    fun setArgument(programId: Int, type: String) {
        arguments = Bundle().apply {
            putInt(PROGRAMID, programId)
            putString(TYPE, type)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if no arguments were set; a missing key yields 0.
        programId = arguments!!.getInt(PROGRAMID)
        type = arguments?.getString(TYPE) ?: ""
    }

    override fun onPageShow() {
        super.onPageShow()
        // The page-show event is sent only when the statistics service is available.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("在线玩家_玩家列表页面")
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        val refreshView = requireView().findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView)
        // context!! throws if the fragment is not attached at this point.
        MixedUtils.setSwipeRefreshStytle(refreshView, context!!)

        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(OnlineViewModel::class.java)
        // Each observer is registered only when the LiveData has none, so repeated calls don't
        // stack observers and process every result twice.
        if (!viewModel.queryDataList.hasObservers()) {
            viewModel.queryDataList.observe(this, Observer {
                // Null emissions are ignored and leave the list as it was.
                if (it != null) {
                    loadMyData(it)
                }
            })
        }
        if (!viewModel.queryError.hasObservers()) {
            viewModel.queryError.observe(this, Observer {
                queryError()
            })
        }
        if (!viewModel.finalState.hasObservers()) {
            viewModel.finalState.observe(this, Observer {
                finalDo()
                cancelLoadingView()
            })
        }
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<RecyclerView>(R.id.mOnlineListView).apply {
            adapter = onlineAdapter
            layoutManager = LinearLayoutManager(this@OnlineListFragment.context, LinearLayoutManager.VERTICAL, false)
        }

        // A loading layout is the first empty view; cancelLoadingView later replaces it with the
        // no-data view. removeParent detaches it before the adapter adopts it.
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_loading2, null)
        LMUtils.removeParent(emptyView)
        onlineAdapter.setEmptyView(emptyView)

        onlineAdapter.setOnItemClickListener { adapter, view, position ->
            onlineAdapter.getItem(position)?.let {
                openPlayerInfo(it)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView)
                .setOnRefreshListener {
                    queryOnlineResult(true)
                }

        // Load-more is a non-pull query whose page is merged into the current rows.
        onlineAdapter.setOnLoadMoreListener({
            queryOnlineResult(false)
        }, requireView().findViewById<RecyclerView>(R.id.mOnlineListView))

        requireView().findViewById<RecyclerView>(R.id.mImportantListView).apply {
            adapter = importantsAdapter
            layoutManager = LinearLayoutManager(this@OnlineListFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }
        importantsAdapter.setOnItemClickListener { adapter, view, position ->
            importantsAdapter.getItem(position)?.let { user ->
                if (user.userId == -1) {
                    gotoOpenRoyal()
                } else {
                    openPlayerInfo(user)
                }
            }

        }
        // Tapping the count label asks the host activity to switch to the full VIP list, but only
        // while that activity is alive.
        requireView().findViewById<TextView>(R.id.important_user_count).onClickNew {
            (activity as? LiveOnlinesActivity)?.takeIf { !it.isThisActivityDestroyed() }?.switchToImportantList()
        }

    }

    /**
     * No-op when royalLevelUrl is null; the opened page is flagged not to go home.
     */
    private fun gotoOpenRoyal() {
        royalLevelUrl?.let {
            val bundle = Bundle().apply {
                putString(BusiConstant.PUSH_URL, it)
                putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            }
            jump(PushWebActivity::class.java, bundle = bundle)
        }
    }

    /**
     * The first visible load is a pull, so it fills the strip, the list and the total together.
     */
    override fun lazyLoadData() {
        queryOnlineResult(true)
    }

    /**
     * 打开用户个人信息
     */
    private fun openPlayerInfo(user: RoomUserInfo) {
        // The card gets the program plus the tapped user's id, royal level and head picture.
        val userCardInfo = UserCardInfo(
                programId = programId,
                userId = user.userId,
                royalLevel = user.royalLevel,
                userPortrait = user.headPic
        )
        userInfoFragment = CardFactory.getInstance(userCardInfo)
        // The card is shown only while a fragment manager exists.
        fragmentManager?.let { userInfoFragment?.show(it) }
    }

    /**
     * true restarts from the top, false requests the next page; paging state stays in the view
     * model.
     */
    private fun queryOnlineResult(isPull: Boolean) {
        viewModel.listRoomUser(programId, isPull)
    }

    fun queryError() {
        ToastUtils.show("网路出现故障")
        // Marks the pending load-more as failed so the adapter leaves its loading state.
        onlineAdapter.loadMoreFail()
    }

    fun finalDo() {
        // requireView throws if this runs after the view is destroyed.
        requireView().findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView).isRefreshing = false
    }

    /**
     * Adapter for the vertical list; each bind resets every view it touches because holders are
     * recycled.
     */
    internal val onlineAdapter: BaseQuickAdapter<RoomUserInfo, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(R.layout.item_online) {
            override fun convert(helper: BaseViewHolder?, item: RoomUserInfo?) {
                // A null holder or item leaves the row unbound.
                val holder = helper ?: return
                item ?: return
                holder.setText(R.id.nickNameText, item.nickname)

                val headImg = holder.getView<SimpleDraweeView>(R.id.headImage)
                ImageUtils.loadImage(headImg, item.headPic, 45F, 45F)

                // 处理用户等级和奖章显示的问题
                val userLevel = item.userLevel
                val userLevelImg = holder.getView<View>(R.id.userLevelImage)
                //移动昵称的布局属性
                val nickNameText = holder.getView<View>(R.id.nickNameText)
                // When the parent isn't a ConstraintLayout these casts give null and the
                // constraint edits below are skipped.
                val nLp = nickNameText.layoutParams as? ConstraintLayout.LayoutParams

                val gLp = holder.getView<View>(R.id.hsv).layoutParams as? ConstraintLayout.LayoutParams
                // The horizontal scroller takes the row's touches, so a finger-up without a drag is passed on as
                // an item click. The position is shifted by headerLayoutCount to index the data.
                // Returning false leaves scrolling working.
                var downX = 0f
                holder.getView<View>(R.id.hsv).setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        downX = event.x
                    }
                    // Example: with a slop of 8px, down at x=100 and up at x=104 counts as a tap,
                    // while up at x=130 counts as a scroll and sends no click.
                    if (event.action == MotionEvent.ACTION_UP &&
                            abs(event.x - downX) < ViewConfiguration.get(v.context).scaledTouchSlop) {
                        onItemClickListener?.onItemClick(onlineAdapter, holder.itemView, holder
                                .layoutPosition - headerLayoutCount)
                    }
                    false
                }
                // Both branches set the same constraints, so a recycled row never keeps the layout
                // of the previous user. With a level, the nickname sits above the level image and
                // the scroller follows the royal image with no margin. Without one, the nickname
                // sits above the scroller and the scroller follows the head with a 9dp margin.
                if (userLevel > 0) {
                    userLevelImg.show()
                    holder.setImageResource(R.id.userLevelImage, ImageUtils.getUserLevelImg(item.userLevel))
                    nLp?.bottomToTop = R.id.userLevelImage
                    gLp?.leftToRight = R.id.royalLevelImage
                    gLp?.leftMargin = 0
                } else {
                    userLevelImg.hide()
                    nLp?.bottomToTop = R.id.hsv
                    gLp?.leftToRight = R.id.headImage
                    gLp?.leftMargin = DensityUtils.dp2px(9F)
                }

                // A row with no royal picture hides the royal image, so a recycled row never shows
                // the last user's badge; otherwise the picture loads 16dp high.
                if (item.royalPic.isNotEmpty()) {
                    holder.setVisible(R.id.royalLevelImage, true)
                    val royalImg = holder.getView<SimpleDraweeView>(R.id.royalLevelImage)
                    ImageUtils.loadImageWithHeight(royalImg, item.royalPic, DensityUtils.dp2px(16F))
                } else {
                    holder.setGone(R.id.royalLevelImage, false)
                }

                val goodsContainer = holder.getView<LinearLayout>(R.id.goodsContainer)
                // Badges from the holder's previous user are cleared before the current ones are
                // added.
                goodsContainer.removeAllViews()
                // Null badge URLs are skipped; each badge is a square of goodsImgWidth.
                item.badgesPic.forEach { s ->
                    if (s == null) {
                        return@forEach
                    }
                    val headImg = SimpleDraweeView(activity)
                    headImg.layoutParams = LinearLayout.LayoutParams(goodsImgWidth, goodsImgWidth)
                    ImageUtils.loadImageWithHeight(headImg, s, goodsImgWidth)
                    goodsContainer.addView(headImg)
                }
            }
        }
    }

    /**
     * 15dp is converted to pixels once, on first use.
     */
    val goodsImgWidth: Int by lazy {
        DensityUtils.dp2px(15F)
    }

    /**
     * 贵宾列表数据
     */
    private val importantsAdapter: BaseQuickAdapter<RoomUserInfo, BaseViewHolder> by lazy {
        // Adapter for the horizontal VIP strip, whose list includes the padding slots added by
        // setImportantList.
        object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(R.layout.item_important_online) {
            override fun convert(helper: BaseViewHolder?, item: RoomUserInfo?) {
                val holder = helper ?: return
                item ?: return
                // A placeholder slot shows the waiting text and a local placeholder image in place
                // of a user.
                if (item.userId == -1) {
                    holder.setText(R.id.nickNameText, "虚位以待")
                    val imageView = holder.getView<SimpleDraweeView>(R.id.headImage)
                    ImageUtils.loadImageLocal(imageView, R.mipmap.important_placeholder)
                } else {
                    holder.setText(R.id.nickNameText, item.nickname)
                    val headImg = holder.getView<SimpleDraweeView>(R.id.headImage)
                    ImageUtils.loadImage(headImg, item.headPic, 50F, 50F)
                }
                // The small royal icon is loaded at 16dp square or hidden, so recycled slots stay
                // correct.
                if (item.royalSmallPic.isNotEmpty()) {
                    holder.setVisible(R.id.royalLevelImage, true)
                    val royalImg = holder.getView<SimpleDraweeView>(R.id.royalLevelImage)
                    ImageUtils.loadImage(royalImg, item.royalSmallPic, DensityUtils.dp2px(16F).toFloat(),
                            DensityUtils.dp2px(16F).toFloat())
                } else {
                    holder.setGone(R.id.royalLevelImage, false)
                }

            }
        }
    }

    /**
     * Returns the count from the latest pull result.
     */
    val totalOnlineCount: Int
        get() = totalCount


    private fun loadMyData(dataList: OnlineLiveData<RoomUserInfo>) {
        if (dataList.isPull) {
            // The copy lets setImportantList pad the list without changing dataList.royalUserList.
            // The cast throws if that list isn't an ArrayList.
            val oldList = ArrayList(dataList.royalUserList as ArrayList<RoomUserInfo>)
            setImportantList(oldList)
            this.royalLevelUrl = dataList.royalLevelUrl
            //移除重复数据
            val filteredList = filterFromImportantList(currentRoyalList, dataList.list as ArrayList<RoomUserInfo>)
            onlineAdapter.replaceData(filteredList)
            totalCount = dataList.onlineUserNum
        } else {
            // Load-more combines the current rows with the new page, then removes VIP users again
            // before replacing the data.
            val newList = onlineAdapter.data.mergeNoDuplicateNew(dataList.list)
            val filteredList = filterFromImportantList(currentRoyalList, newList as ArrayList<RoomUserInfo>)
            onlineAdapter.replaceData(filteredList)
        }
        (activity as? LiveOnlinesActivity)?.takeIf { !it.isThisActivityDestroyed() }?.setOnlineTextCount(totalCount)

        // loadMoreEnd is used when the server reports no further pages.
        if (dataList.hasMore) {
            onlineAdapter.loadMoreComplete()
        } else {
            onlineAdapter.loadMoreEnd()
        }
        // At 100 or more rows the end-text footer replaces further loading; e.g. a refresh back
        // down to 20 rows removes the footer and re-enables load-more.
        if (onlineAdapter.data.size >= 100) {
            onlineAdapter.setFooterView(TextView(activity).apply {
                setHeight(DensityUtils.dp2px(45F))
                text = getString(R.string.online_end_text)
                gravity = Gravity.CENTER
            })
            onlineAdapter.setEnableLoadMore(false)
        } else {
            onlineAdapter.removeAllFooterView()
            onlineAdapter.setEnableLoadMore(true)
        }

    }

    //从当前列表过滤已经在贵宾列表的用户
    private fun filterFromImportantList(currentRoyalList: ArrayList<RoomUserInfo>?, list: ArrayList<RoomUserInfo>): ArrayList<RoomUserInfo> {
        // Removes from list, in place, the first match of each VIP entry, using equals, and
        // returns the same list; a null or empty VIP list leaves it unchanged.
        if (!currentRoyalList.isNullOrEmpty()) {
            currentRoyalList.forEach {
                if (list.contains(it)) {
                    logger.info("检测到重复item：$it")
                    list.remove(it)
                }
            }
        }
        return list
    }


    /**
     * The stored list is the padded one, so later filtering also checks the padding entries. The
     * count label appears only for more than 4 VIPs and shows the size before padding.
     */
    private fun setImportantList(list: ArrayList<RoomUserInfo>) {
        this@OnlineListFragment.currentRoyalList = list
        if (list.size > 4) {
            requireView().findViewById<TextView>(R.id.important_user_count).show()
            requireView().findViewById<TextView>(R.id.important_user_count).text = "贵宾${list.size}人"
        } else {
            requireView().findViewById<TextView>(R.id.important_user_count).hide()
        }


        // 不足4个时用空位补齐，否则追加一个空位
        val fillingCount = 4 - list.size
        // Example: 2 VIPs give fillingCount 2 and 4 slots; 4 VIPs give 0, so one slot is appended
        // for 5; 6 VIPs become 7.
        if (fillingCount > 0) {
            repeat(fillingCount) {
                list.add(RoomUserInfo())
            }
        } else {
            list.add(RoomUserInfo())
        }

        importantsAdapter.replaceData(list)
    }

    /**
     * Runs on every finalState but builds the no-data view only once, and only while an activity
     * exists; the tip depends on type.
     */
    fun cancelLoadingView() {
        if (activity != null && emptyView == null) {
            var tip = resources.getString(R.string.no_user)
            if (type == "roommgr") {
                tip = resources.getString(R.string.no_roommgr)
            }
            emptyView = MixedUtils.setEmptyView(activity!!, requireView().findViewById<RecyclerView>(R.id
                    .mOnlineListView),
                    tip,
                    R.mipmap.empty_data_02)
            LMUtils.removeParent(emptyView)
            onlineAdapter.emptyView = emptyView
        }
    }

}
