/*
 * Shows a chat room's online users as two lists: a horizontal strip of royal users on top and a
 * vertical, paged list of the other online users below. Data comes from ChatOnlineViewModel:
 * queryOnlineResult asks it for a page, and the fragment's observers send results to loadMyData,
 * errors to queryError, and the end of each request to finalDo and cancelLoadingView. A pull
 * (first load or swipe refresh) replaces both lists and the total count. A load-more merges the
 * new page into the rows already shown. In both cases, users already in the royal strip are
 * removed from the lower list. Tapping a user opens a user card, and tapping a royal slot whose
 * userId is -1 opens the royal upgrade web page.
 */
package com.veldalin.lingmeng.chat.fragments

import android.os.Bundle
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
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.ChatOnlineViewModel
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.bean.beans.OnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import kotlin.math.abs

class ChatOnlineListFragment : BaseFragment() {

    companion object {

        fun newInstance(): ChatOnlineListFragment {
            return ChatOnlineListFragment()
        }

        /**
         * Bundle key for the type argument; setArgument writes it and onCreate reads it back, so
         * both must use this same constant.
         */
        val TYPE = "type"
    }

    private lateinit var viewModel: ChatOnlineViewModel
    /**
     * Read from arguments in onCreate and passed to every room-user query and to each opened user
     * card.
     */
    private var chatRoomId: Int = 0
    private var type: String = ""
    /**
     * Online user count from the latest pull result; load-more pages never change it, so it stays
     * 0 until the first pull arrives.
     */
    private var totalCount: Int = 0
    /**
     * The royal list last given to setImportantList, including the padding entries it appends;
     * both filter calls in loadMyData use it to drop royal users from the lower list.
     */
    private var currentRoyalList: ArrayList<RoomUserInfo>? = null
    /**
     * Holds the card opened most recently by openPlayerInfo; each tap replaces it.
     */
    var userInfoFragment: ICard? = null
    /**
     * Lazily built adapter for the horizontal royal strip; rows with userId -1 are drawn as empty
     * slots with grey text and a local placeholder image.
     */
    private val importantsAdapter by lazy {
        object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(R.layout.item_important_online) {
            override fun convert(helper: BaseViewHolder?, item: RoomUserInfo?) {
                helper?.let { itemHelper ->
                    item?.let { itemBean ->
                        itemHelper.setGone(R.id.admin_tag,adminId==itemBean.userId.toString())
                        // A userId of -1 marks an empty slot; its click handler in initEvents
                        // leads to the royal upgrade page instead of a user card.
                        if(itemBean.userId == -1){//为空
                            itemHelper.setText(R.id.nickNameText, "虚位以待")
                            mContext?.let {
                                itemHelper.setTextColor(R.id.nickNameText, ContextCompat.getColor(it, R.color.black_999))
                            }
                            ImageUtils.loadImageLocal(itemHelper.getView<SimpleDraweeView>(R.id.headImage), R.mipmap.important_placeholder)
                        }else{
                            itemHelper.setText(R.id.nickNameText, itemBean.nickname)
                            mContext?.let {
                                itemHelper.setTextColor(R.id.nickNameText, ContextCompat.getColor(it, R.color.black_333))
                            }
                            ImageUtils.loadImage(itemHelper.getView<SimpleDraweeView>(R.id.headImage), itemBean.headPic, 50f, 50f)
                        }

                        // The small royal badge is shown only when royalSmallPic is non-empty;
                        // otherwise it is set to GONE so a recycled row does not keep an older
                        // badge.
                        if (itemBean.royalSmallPic.isNotEmpty()) {
                            itemHelper.setVisible(R.id.royalLevelImage, true)
                            ImageUtils.loadImage(
                                    itemHelper.getView<SimpleDraweeView>(R.id.royalLevelImage),
                                    itemBean.royalSmallPic,
                                    DensityUtils.dp2px(16),
                                    DensityUtils.dp2px(16)
                            )
                        } else {
                            itemHelper.setGone(R.id.royalLevelImage, false)
                        }

                    }
                }
            }
        }
    }
    /**
     * Owner id taken from the activity's ConversationViewModel; a row shows the admin tag when its
     * userId, as a string, equals this value.
     */
    private var adminId = ""
    /**
     * Upgrade page link from the latest pull; gotoOpenRoyal does nothing while it is null.
     */
    private var royalLevelUrl: String? = null
    /**
     * Lazily built adapter for the paged online list, which also owns the loading, empty and
     * footer views. Each bind re-sets visibility and constraints so that recycled rows do not keep
     * values from another user.
     */
    val onlineAdapter: BaseQuickAdapter<RoomUserInfo, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(R.layout.item_online) {
            override fun convert(helper: BaseViewHolder?, item: RoomUserInfo?) {
                helper?.let { itemHelper ->
                    item?.let { itemBean ->
                        itemHelper.setText(R.id.nickNameText, itemBean.nickname)
                        mContext?.let {
                            itemHelper.setTextColor(R.id.nickNameText, ContextCompat.getColor(it, R.color.black_333))
                        }
                        ImageUtils.loadImage(
                                itemHelper.getView<SimpleDraweeView>(R.id.headImage),
                                itemBean.headPic,
                                45f,
                                45f
                        )


                        val levelImage = itemHelper.getView<View>(R.id.userLevelImage)
                        // Both casts are safe-cast, so if a parent is not a ConstraintLayout the
                        // constraint edits below are skipped instead of crashing.
                        val nickNameLay = itemHelper.getView<View>(R.id.nickNameText).layoutParams as? ConstraintLayout.LayoutParams
                        val herLay = itemHelper.getView<View>(R.id.hsv).layoutParams as? ConstraintLayout.LayoutParams

                        //滑动区域抬起时按条目点击处理
                        var downX = 0f
                        // The horizontal scroll area would consume touches meant for the row, so a
                        // short tap is forwarded as a row click. For example, with a touch slop of
                        // 8px, down at x=100 and up at x=105 moves 5px, which counts as a click,
                        // while up at x=130 counts only as a scroll.
                        itemHelper.getView<View>(R.id.hsv).setOnTouchListener { v, motionEvent ->
                            if (motionEvent.action == MotionEvent.ACTION_DOWN) downX = motionEvent.x
                            // A finger-up after a drag scrolls only.
                            if (motionEvent.action == MotionEvent.ACTION_UP &&
                                    abs(motionEvent.x - downX) < ViewConfiguration.get(v.context).scaledTouchSlop)
                                // layoutPosition counts header rows, so headerLayoutCount is
                                // subtracted to get the data index that getItem expects.
                                onItemClickListener?.onItemClick(onlineAdapter, itemHelper.itemView, itemHelper.layoutPosition - headerLayoutCount)
                            // Returning false leaves the event unconsumed, so the scroll view
                            // still scrolls normally.
                            false
                        }
                        // With a wealth-level badge, the nickname sits above the badge, and the
                        // scroll area starts right after the royal image with no margin.
                        if (itemBean.userLevel > 0) {//有财富等级徽章
                            levelImage.show()

                            itemHelper.setImageResource(R.id.userLevelImage, ImageUtils.getUserLevelImg(itemBean.userLevel))
                            nickNameLay?.bottomToTop = R.id.userLevelImage

                            herLay?.leftToRight = R.id.royalLevelImage
                            herLay?.leftMargin = 0

                        } else {
                            // Without a badge, the nickname sits directly above the scroll area,
                            // which moves to start after the head image with a 9dp margin.
                            levelImage.hide()

                            nickNameLay?.bottomToTop = R.id.hsv

                            herLay?.leftToRight = R.id.headImage
                            herLay?.leftMargin = DensityUtils.dp2px(9f)
                        }

                        // The royal image is loaded at a fixed 16dp height; with an empty royalPic
                        // it is set to GONE.
                        if (itemBean.royalPic.isNotEmpty()) {
                            itemHelper.setVisible(R.id.royalLevelImage, true)
                            ImageUtils.loadImageWithHeight_2(
                                    itemHelper.getView<SimpleDraweeView>(R.id.royalLevelImage),
                                    itemBean.royalPic,
                                    DensityUtils.dp2px(16f)
                            )
                        } else {
                            itemHelper.setGone(R.id.royalLevelImage, false)
                        }
                    }
                }
            }
        }
    }
    /**
     * Built once by cancelLoadingView and then reused; while it is null, the adapter still shows
     * the loading view.
     */
    private var emptyView: View? = null


    /**
     * Must be called before the fragment is created, because onCreate dereferences arguments with
     * !! and would throw if none were set.
     */
    fun setArgument(chatRoomId: Int, type: String) {
        val bundle = Bundle()
        bundle.putInt(ChatOnlineDialogFragment.CHATROOMID, chatRoomId)
        bundle.putString(TYPE, type)
        this.arguments = bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatRoomId = arguments!!.getInt(ChatOnlineDialogFragment.CHATROOMID)
        type = arguments!!.getString(TYPE) ?: ""
    }

    override fun getLayoutId() = R.layout.fragment_chat_importants_online

    /**
     * Starts the first pull as soon as the view is ready; the result comes back later through the
     * observers set up in initViewModel.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MixedUtils.setSwipeRefreshStytle(
            requireView().findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView),requireContext()
        )
        initViewModel()
        queryOnlineResult(true)
    }

    /**
     * The view model is scoped to this fragment, while adminId is read once from the
     * activity-scoped ConversationViewModel, so it stays empty if that value is null at this
     * point.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ChatOnlineViewModel::class.java)
        activity?.let {
            adminId = ViewModelProviders.of(it).get(ConversationViewModel::class.java).ownerIdBean.value ?: ""
        }
        // The hasObservers checks keep a second observer from being registered on the same
        // LiveData, which would run loadMyData twice for one result.
        if (!viewModel.queryDataList.hasObservers()) {
            viewModel.queryDataList.observe(this, Observer { list ->
                list?.let {
                    loadMyData(it)
                }
            })
        }
        if (!viewModel.queryError.hasObservers()) {
            viewModel.queryError.observe(this, Observer {
                queryError()
            })
        }
        // Runs after each request, success or failure, to stop the refresh spinner and swap the
        // loading view for the empty view.
        if (!viewModel.finalState.hasObservers()) {
            viewModel.finalState.observe(this, Observer {
                finalDo()
                cancelLoadingView()
            })
        }
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<RecyclerView>(R.id.mOnlineListView).adapter = onlineAdapter
        requireView().findViewById<RecyclerView>(R.id.mOnlineListView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The loading layout serves as the adapter's empty view until cancelLoadingView replaces
        // it; removeParent detaches it before it is handed to the adapter.
        val loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_loading2, null)
        LMUtils.removeParent(loadingView)
        onlineAdapter.emptyView = loadingView
        // The position comes from the adapter, so getItem may return null, and then nothing opens.
        onlineAdapter.setOnItemClickListener { _, _, position ->
            val item = onlineAdapter.getItem(position)
            item?.let {
                openPlayerInfo(it)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView).setOnRefreshListener {
            queryOnlineResult(true)
        }

        // A load-more asks for the next page with isPull false, so loadMyData merges rather than
        // replaces.
        onlineAdapter.setOnLoadMoreListener({
            //加载更多
            queryOnlineResult(false)
        }, requireView().findViewById<RecyclerView>(R.id.mOnlineListView))

        requireView().findViewById<RecyclerView>(R.id.mImportantListView).adapter = importantsAdapter
        requireView().findViewById<RecyclerView>(R.id.mImportantListView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        importantsAdapter.setOnItemClickListener { _, _, position ->
            val item = importantsAdapter.getItem(position)
            // A slot with userId -1 has no user behind it, so the tap leads to the upgrade page.
            if (item != null && item.userId == -1) {
                //跳转到 开通王者界面
                gotoOpenRoyal()
            } else {
                item?.let {
                    openPlayerInfo(it)
                }
            }
        }
        //查看全部
        requireView().findViewById<TextView>(R.id.important_user_count).onClickNew {
            (parentFragment as? ChatOnlineDialogFragment)?.takeIf {
                it.isAdded
            }?.switchToImportantList()
        }
    }

    /**
     * Opens the upgrade link in the web page route, with the flag set to not return home.
     */
    private fun gotoOpenRoyal() {
        royalLevelUrl?.let {
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, it)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(
                bundle
            ).navigation()
        }
    }

    private fun openPlayerInfo(user: RoomUserInfo) {
        userInfoFragment = CardFactory.getInstance(
                UserCardInfo(
                        chatRoomId = chatRoomId.toLong(),
                        userId = user.userId,
                        royalLevel = user.royalLevel,
                        userPortrait = user.headPic,
                        cardEnterType = 2
                )
        )
        // Shown through the fragment manager that this fragment is attached to.
        userInfoFragment?.show(requireFragmentManager())
    }

    /**
     * isPull selects between replacing the data (true, for the first load and refresh) and
     * appending a page (false).
     */
    private fun queryOnlineResult(isPull: Boolean) {
        viewModel.listRoomUser(chatRoomId, isPull)
    }

    /**
     * loadMoreFail puts the adapter's load-more footer into its failed state.
     */
    fun queryError() {
        ToastUtils.show("网路出现故障")
        onlineAdapter.loadMoreFail()
    }

    fun finalDo() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.onlineRefreshView).isRefreshing = false
    }

    /**
     * Gives callers the count from the latest pull, the same number sent to the parent's
     * setOnlineTextCount.
     */
    fun getTotalOnlineCount(): Int = totalCount

    /**
     * Returns early in no case; every result updates the lists, the parent's count text and the
     * load-more state, in that order.
     */
    private fun loadMyData(dataList: OnlineLiveData<RoomUserInfo>) {
        if (dataList.isPull) {
            val royal = dataList.royalUserList
            // Copies the royal list into a new ArrayList before setImportantList pads it, so the
            // padding is added to the copy and not to the list held in the result.
            setImportantList(ArrayList(royal as ArrayList<RoomUserInfo>))
            royalLevelUrl = dataList.royalLevelUrl
            // setImportantList runs first so that currentRoyalList already holds this pull's royal
            // users when the lower list is filtered.
            onlineAdapter.replaceData(filterFromImportantList(currentRoyalList, dataList.list as ArrayList<RoomUserInfo>))
            totalCount = dataList.onlineUserNum
        } else {
            // Merges the new page into the rows already shown while skipping duplicates, then
            // filters out royal users again.
            val list2 = onlineAdapter.data.mergeNoDuplicateNew(dataList.list)
            //这里去掉前面重复的部分
            onlineAdapter.replaceData(filterFromImportantList(currentRoyalList, list2 as ArrayList<RoomUserInfo>))
        }
        (parentFragment as? ChatOnlineDialogFragment)?.takeIf {
            it.isAdded
        }?.setOnlineTextCount(totalCount)

        // loadMoreEnd marks the list as finished when the server reports no more pages; otherwise
        // loadMoreComplete lets the next page load.
        if (dataList.hasMore.not()) {
            onlineAdapter.loadMoreEnd()
        } else {
            onlineAdapter.loadMoreComplete()
        }
        //列表数据达到100条时，就禁止加载更多
        if (onlineAdapter.data.size >= 100) {
            // Once the list holds 100 or more rows, an end-of-list footer is shown and load-more
            // is turned off, even if the server still has more pages. Below 100 rows, the footer
            // is removed and load-more is turned back on.
            onlineAdapter.setFooterView(TextView(activity).apply {
                setHeight(DensityUtils.dp2px(45f))
                text = getString(R.string.online_end_text)
                gravity = 17
            })
            onlineAdapter.setEnableLoadMore(false)
        } else {
            onlineAdapter.removeAllFooterView()
            onlineAdapter.setEnableLoadMore(true)
        }
    }

    /**
     * Removes from list2, in place, every entry of list1 it contains, using RoomUserInfo's equals,
     * and returns that same list2 object. A null or empty list1 leaves list2 unchanged.
     */
    private fun filterFromImportantList(
            list1: ArrayList<RoomUserInfo>?,
            list2: ArrayList<RoomUserInfo>
    ): ArrayList<RoomUserInfo> {
        if (list1 != null && list1.isNotEmpty())
            for (item in list1) {
                if (list2.contains(item)) {
                    logger.info("检测到重复item：$item")
                    list2.remove(item)
                }
            }
        return list2
    }

    /**
     * Stores the list, sets the "view all" count label, then pads the list with default entries so
     * the strip never shows fewer than four rows.
     */
    private fun setImportantList(list: ArrayList<RoomUserInfo>) {
        currentRoyalList = list
        // The label shows the real royal count, taken before padding, and only when there are more
        // than four royal users.
        if (list.size > 4) {
            requireView().findViewById<TextView>(R.id.important_user_count).show()
            requireView().findViewById<TextView>(
                    R.id.important_user_count
            ).text = "贵宾" + list.size + "人"
        } else {
            requireView().findViewById<TextView>(R.id.important_user_count).hide()
        }
        // Examples: 2 royal users give counts 2, so 2 entries are added for 4 rows; 4 users give
        // counts 0, so one entry is added for 5 rows; 6 users give counts -2, so one entry is
        // added for 7 rows.
        val counts = 4 - list.size
        if (counts > 0) {
            repeat(counts) {
                list.add(RoomUserInfo())
            }
        } else {
            list.add(RoomUserInfo())
        }
        importantsAdapter.replaceData(list)
    }

    /**
     * Runs after each request but builds the empty view only once; later calls do nothing while
     * emptyView is set or the fragment has no activity.
     */
    fun cancelLoadingView() {
        if (activity != null && emptyView == null) {
            val emptyType = resources.getString(R.string.no_user)
            val view = MixedUtils.setEmptyView(
                    requireActivity(),
                    requireView().findViewById<RecyclerView>(R.id.mOnlineListView),
                    emptyType,
                    R.mipmap.empty_data_02
            )
            emptyView = view
            LMUtils.removeParent(view)
            onlineAdapter.emptyView = view
        }
    }

}
