/*
 * Lists the RoomUserInfo entries of one chat room in a RecyclerView with pull-to-refresh and
 * load-more, fetching pages through ChatOnlineRoyalViewModel.listRoomRoyalUser. initViews attaches
 * the view model observers and starts the first (pull) query, and initEvents wires the adapter,
 * refresh and load-more listeners, each of which calls queryOnlineResult again. Results come back
 * through three LiveData: queryDataList feeds loadMyData, which replaces or merges adapter data
 * and reports the count to the parent ChatOnlineDialogFragment; queryError shows a toast;
 * finalState stops the refresh spinner and installs the no-data view. Tapping a row, or its
 * horizontal scroll strip, opens a user card.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.ChatOnlineRoyalViewModel
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import kotlin.math.abs

/**
 * 在线用户列表
 */
class ChatImportantListFragment : BaseFragment() {
    /**
     * Size of the adapter's data after the latest loadMyData; getTotalImpListCount returns it and
     * it is also pushed to the parent dialog.
     */
    private var totalCount=0

        companion object {
        /**
         * Bundle key for the type argument; setArgument writes it and onCreate reads it back.
         */
        private val TYPE = "type"

        fun getTYPE() = TYPE

        fun newInstance() = ChatImportantListFragment()


    }

    private var chatRoomId = 0
    private lateinit var viewModel: ChatOnlineRoyalViewModel
    private var type: String = ""

    private var emptyView: View? = null

    /**
     * Owner id read once from the activity-scoped ConversationViewModel; rows whose userId string
     * equals it show the admin tag. It stays empty when there is no activity or no value, so then
     * no row matches.
     */
    var adminId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set beforehand, for example with setArgument; without them the !!
        // throws when the fragment is created.
        chatRoomId = arguments!!.getInt(ChatOnlineDialogFragment.CHATROOMID)
        type = arguments!!.getString(TYPE) ?: ""
    }


    /**
     * 用户详情卡片
     */
    var userInfoFragment: ICard? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_online
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MixedUtils.setSwipeRefreshStytle(view!!.findViewById(R.id.onlineRefreshView), context!!)
        initViewModel()
        queryOnlineResult(true)
    }

    private fun initViewModel() {
        // This view model is scoped to this fragment, while the ConversationViewModel below is
        // shared through the activity.
        viewModel = ViewModelProviders.of(this).get(ChatOnlineRoyalViewModel::class.java)
        activity?.let {
            val viewModel = ViewModelProviders.of(it).get(ConversationViewModel::class.java)
            this@ChatImportantListFragment.adminId = viewModel.ownerIdBean.value ?: ""
        }
        // The hasObservers guards keep a repeated initViews on the same view model from attaching
        // duplicate observers, which would run loadMyData twice per result.
        if (!viewModel.queryDataList.hasObservers()) {
            viewModel.queryDataList.observe(this, Observer {
                it?.run {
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
            // On finalState the refresh spinner is stopped and the loading empty view is replaced
            // by the no-data one.
            viewModel.finalState.observe(this, Observer {
                finalDo()
                cancelLoadingView()
            })
        }
    }

    override fun initEvents(rootView: View) {
        view!!.findViewById<RecyclerView>(R.id.mOnlineListView).adapter = onlineAdapter
        view!!.findViewById<RecyclerView>(R.id.mOnlineListView).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        //实现xml缺省页
        val showLoadingView = LayoutInflater.from(activity).inflate(R.layout.layout_loading2, null)
        LMUtils.removeParent(showLoadingView)
        // Until the first query finishes, an empty list shows this loading layout;
        // cancelLoadingView replaces it later.
        onlineAdapter.setEmptyView(showLoadingView)
        onlineAdapter.setOnItemClickListener { adapter, view, position ->
            val item = onlineAdapter.getItem(position)
            item?.let { openPlayerInfo(it) }
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView)
            .setOnRefreshListener { queryOnlineResult(true) }
        // Load-more asks for the next page with pull = false, so loadMyData merges its result
        // instead of replacing the list.
        onlineAdapter.setOnLoadMoreListener({
            queryOnlineResult(false)
        },
            view!!.findViewById<RecyclerView>(R.id.mOnlineListView)
        )
    }

    /**
     * 打开个人信息卡片
     */
    private fun openPlayerInfo(user: RoomUserInfo) {

        //弹出玩家信息
        val userCardInfo = UserCardInfo(
            chatRoomId = chatRoomId.toLong(),
            userId = user.userId,
            royalLevel = user.royalLevel,
            userPortrait = user.headPic,
            cardEnterType = 2
        )
        // The card is kept in userInfoFragment and shown through this fragment's fragmentManager,
        // which the !! requires to be non-null, so the fragment must be attached.
        userInfoFragment = CardFactory.getInstance(userCardInfo)
        userInfoFragment?.show(fragmentManager!!)
    }

    private fun queryOnlineResult(pull: Boolean) {
        // pull = true is used for the first load and for swipe refresh; loadMyData reads the flag
        // back from dataList.isPull.
        viewModel.listRoomRoyalUser(chatRoomId, pull)
    }

    /******************************** viewModel方法 */
    fun queryError() {
        ToastUtils.show("网路出现故障")
        // Marks the pending load-more as failed so the adapter stops waiting on it.
        onlineAdapter.loadMoreFail()
    }

    fun finalDo() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView).isRefreshing = false
    }

    private fun loadMyData(dataList: RootListLiveData<RoomUserInfo>) {
        // A pull result replaces the whole list; a load-more page is combined with the current
        // adapter data through mergeNoDuplicateNew and the result replaces the data.
        if (dataList.isPull) {
            onlineAdapter.replaceData(dataList.list)
        } else {
            val org = onlineAdapter.data
            val targetData = org.mergeNoDuplicateNew(dataList.list)
            onlineAdapter.replaceData(targetData)
        }
        // This is the size of the whole list now held by the adapter.
        totalCount = onlineAdapter.data.size
        (parentFragment as? ChatOnlineDialogFragment)?.apply {
            // The count goes only to a parent that is still added.
            if (this.isAdded) {
                this.setImportantTextCount(totalCount)
            }
        }
        // When hasMore is false, paging is ended with loadMoreEnd; otherwise the current load-more
        // is completed so the next one can start.
        if (!dataList.hasMore) {
            onlineAdapter.loadMoreEnd()
        } else {
            onlineAdapter.loadMoreComplete()
        }
        //超过100个数据
        if (onlineAdapter.data.size >= 100) {
            onlineAdapter.setFooterView(TextView(activity).apply {
                height = DensityUtils.dp2px(45f)
                text = getString(R.string.online_end_text)
                gravity = Gravity.CENTER
            })
            onlineAdapter.setEnableLoadMore(false)
        } else {
            onlineAdapter.removeAllFooterView()
            onlineAdapter.setEnableLoadMore(true)
        }
    }

    /**
     * 设置有数据或者无数据的页面
     */
    private fun cancelLoadingView() {
        if (activity != null) {
            // emptyView is built only once; later finalState events reuse the same view.
            if (emptyView == null) {
                val no_important = resources.getString(R.string.no_room_important)
                emptyView = MixedUtils.setEmptyView(
                    activity!!,
                    view!!.findViewById<RecyclerView>(R.id.mOnlineListView),
                    no_important,
                    R.mipmap.empty_data_02
                )
                LMUtils.removeParent(emptyView)
                onlineAdapter.setEmptyView(emptyView)
            }

        }
    }

    /**
     * 获取当前列表的人数
     */
    fun getTotalImpListCount() = totalCount

    /**
     * 添加参数
     */
    fun setArgument(chatRoomId: Int, type: String) {
        // Replaces any earlier arguments; it must run before onCreate, which reads both values.
        val bundle = Bundle()
        bundle.putInt(ChatOnlineDialogFragment.CHATROOMID, chatRoomId)
        bundle.putString(TYPE, type)
        arguments = bundle
    }

    /******************************** adapter方法 */
    val goodsImgWidth by lazy {
        // 15dp in pixels, computed on first use.
        DensityUtils.dp2px(15f)
    }

    /**
     * Created lazily on first access, which happens in initEvents when it is set on the
     * RecyclerView.
     */
    internal val onlineAdapter: BaseQuickAdapter<RoomUserInfo, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(R.layout.item_online) {
            override fun convert(holder: BaseViewHolder?, item: RoomUserInfo?) {
                if (holder == null || item == null) {
                    return
                }
                // BaseViewHolder.setGone hides the view when its flag is false, so the admin tag
                // shows only on the owner's row.
                holder.setGone(R.id.admin_tag, adminId == item.userId.toString())
                holder.setText(R.id.nickNameText, item.nickname)
                mContext?.let {
                    holder.setTextColor(R.id.nickNameText, ContextCompat.getColor(mContext, R.color.black_333))
                }
                ImageUtils.loadImage(
                    holder.getView(R.id.headImage),
                    item.headPic, 45f, 45f
                )
                val levelView = holder.getView<View>(R.id.userLevelImage)
                // The layout params are edited in place. Both branches below set every field they
                // touch, so a recycled row never keeps the previous item's constraints.
                val nickNameParams = holder.getView<View>(R.id.nickNameText).layoutParams as? ConstraintLayout.LayoutParams
                val hsvParams = holder.getView<View>(R.id.hsv).layoutParams as? ConstraintLayout.LayoutParams
                // 点击横向滚动区域时同样触发条目点击
                var downX = 0f
                // downX is local to this bind and captured by the new listener, which replaces any
                // listener set on this view by an earlier bind.
                holder.getView<View>(R.id.hsv).setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) downX = event.x
                    if (event.action == MotionEvent.ACTION_UP &&
                            abs(event.x - downX) < ViewConfiguration.get(v.context).scaledTouchSlop) {
                        // Taps on the horizontal scroll area are forwarded as item clicks on an
                        // ACTION_UP without a drag. The layout position minus the header count gives the data
                        // index, the same index the adapter's own click listener receives.
                        onItemClickListener?.onItemClick(
                            onlineAdapter,
                            holder.itemView,
                            holder.layoutPosition - headerLayoutCount
                        )
                    }
                    // Returning false leaves the event to the scroll view, so horizontal scrolling
                    // still works after a tap is forwarded.
                    false
                }
                // With a user level, the nickname sits above the level image and the strip starts
                // right after the royal icon with no margin. Without one, the level image is
                // hidden, the nickname sits above the strip, and the strip starts 9dp to the right
                // of the avatar.
                if (item.userLevel > 0) {
                    levelView.show()
                    holder.setImageResource(
                        R.id.userLevelImage,
                        ImageUtils.getUserLevelImg(item.userLevel)
                    )
                    nickNameParams?.bottomToTop = R.id.userLevelImage
                    hsvParams?.leftToRight = R.id.royalLevelImage
                    hsvParams?.leftMargin = 0
                } else {
                    levelView.hide()
                    nickNameParams?.bottomToTop = R.id.hsv
                    hsvParams?.leftToRight = R.id.headImage
                    hsvParams?.leftMargin = DensityUtils.dp2px(9f)
                }
                if (item.royalPic.isNotEmpty()) {
                    // Visibility is set back explicitly because the previous item bound to this
                    // recycled row may have hidden the icon.
                    holder.setVisible(R.id.royalLevelImage, true)
                    ImageUtils.loadImageWithHeight_2(
                        holder.getView(R.id.royalLevelImage),
                         item.royalPic, DensityUtils.dp2px(16f)
                    )
                } else {
                    //没有贵族图标时隐藏，防止复用时残留
                    holder.setGone(R.id.royalLevelImage, false)
                }
            }
        }
    }

}
