/*
 * Shows a paged weekly ranking in a RecyclerView, with pull-to-refresh and load-more. Rows are
 * fetched through a WeeklyRankingDataRefresher that the host assigns, and results come back
 * through success or failure lambdas. The dataCount field is the shared state: a refresh resets it
 * to 0, each request sends it as the offset, and loadData uses it to choose between replacing and
 * appending rows. The isAnchor flag comes from setArgument, which must run before onCreate; it
 * also switches row labels, level icons and whether tapping a row opens the player.
 */
package com.veldalin.lingmeng.lmcore.controllers.weeklyRanking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.bean.beans.UserInfoForLmRoom
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import java.io.Serializable

class RankingListFragment : BaseFragment() {
    //是否是主持
    private val IS_ANCHOR_FLAG = "IS_ANCHOR_FLAG"
    /**
     * The observer lambda is empty, so this behaves as a plain Boolean; it is written only in
     * onCreate and refreshData.
     */
    var isAnchor: Boolean by kotlin.properties.Delegates.observable(false) { p, oldValue, newValue -> }
        private set

    /**
     * Page size sent to reload; a page shorter than this tells loadData that no more pages exist.
     */
    private val PAGE_LIMIT = 30
    //数据量
    private var dataCount = 0
    private var refreshCtr: SwipeRefreshLayout? = null
    private var emptyView: View? = null

    /**
     * Assigned by the host; while it is null, loadDataFromServer sends no request.
     */
    var weeklyRankingDataRefreshListener: WeeklyRankingDataRefresher? = null

    companion object {
        /**
         * Returns a fragment with no arguments; setArgument has to be called before the fragment
         * is created, or onCreate throws.
         */
        fun newInstance(): RankingListFragment {
            return RankingListFragment().apply {

            }
        }
    }

    /**
     * Replaces the whole arguments bundle rather than adding to an existing one.
     */
    fun setArgument(isAnchor: Boolean) {
        arguments = Bundle().apply {
            putBoolean(IS_ANCHOR_FLAG, isAnchor)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if no arguments were set, so setArgument is a precondition.
        arguments!!.apply {
            isAnchor = getBoolean(IS_ANCHOR_FLAG)
        }
    }

    //获取当前Fragment的布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_weekly_ranking
    }

    //初始化view
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        refreshCtr = requireView().findViewById(R.id.rankingRefreshView)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Registers the empty view before any data arrives, so an empty list shows the placeholder
        // message.
        setRecyclerEmptyView()

        MixedUtils.setSwipeRefreshStytle(refreshCtr!!, context!!)
    }

    //初始化事件
    override fun initEvents(rootView: View) {
        refreshCtr?.setOnRefreshListener {
            // Resetting the offset makes loadData replace the list instead of appending to it.
            dataCount = 0
            loadDataFromServer()
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Load-more reuses the current dataCount as the offset, e.g. 30 after one full page.
            loadDataFromServer()
        }, requireView().findViewById(R.id.recycler_view))
    }

    private fun loadDataFromServer() {
        weeklyRankingDataRefreshListener?.apply {
                // preCycle is always false from this fragment; the success lambda routes the page
                // into loadData.
                this.reload(dataCount, PAGE_LIMIT, false, {
                    loadData(it)
                }, {
                    // Failure stops the refresh spinner and marks load-more failed, so its footer
                    // offers a retry; the existing rows stay as they are.
                    refreshCtr?.isRefreshing = false
                    adapter.loadMoreFail()
                })
        }
    }

    /**
     * 重置所有数据
     */
    fun resetAll() {
        // Clears the rows, hides the list and zeroes the offset, so the next loadData starts a
        // fresh list.
        adapter.replaceData(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.GONE
        dataCount = 0
        refreshCtr?.isRefreshing = false
    }

    /**
     * 加载数据
     */
    private fun loadData(rankList: List<UserInfoForLmRoom>) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            // The first page replaces the rows and later pages append; e.g. with dataCount 30, a
            // second page of 30 is added and the count becomes 60.
            if (dataCount == 0) {
                this@RankingListFragment.adapter.replaceData(rankList)
            } else {
                this@RankingListFragment.adapter.addData(rankList)
            }
            // A page of 30 keeps load-more active; a page of 12, or an empty page, ends load-more.
            if (rankList.size < PAGE_LIMIT) {
                this@RankingListFragment.adapter.loadMoreEnd()
            } else {
                this@RankingListFragment.adapter.loadMoreComplete()
            }
            refreshCtr?.isRefreshing = false
            visibility = View.VISIBLE
            // The count is updated after the replace-or-append check, so that check sees the count
            // from before this page.
            dataCount += rankList.size
        }
    }

    private fun setRecyclerEmptyView() {
        if (emptyView == null) {
            // The empty view is built only once; removeParent detaches it from any earlier parent
            // before it is attached to the adapter again.
            emptyView = MixedUtils.setEmptyView(activity!!, requireView().findViewById(R.id.recycler_view), "等你上榜哦~", R.mipmap.empty_data_03)
        }
        LMUtils.removeParent(emptyView)
        adapter.emptyView = emptyView
    }

    private val adapter: BaseQuickAdapter<UserInfoForLmRoom, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<UserInfoForLmRoom, BaseViewHolder>(null) {
            override fun convert(holder: BaseViewHolder?, item: UserInfoForLmRoom?) {
                if (holder == null || item == null)
                    return

                // The anchor list shows "received" and its anchor level; the user list shows
                // "given" and its user level.
                val str1 =   if (isAnchor) "获得" else "赠送"
                var level = if (isAnchor) item.levelMap.ANCHOR_LEVEL else item.levelMap.USER_LEVEL
                var levelImg = if (isAnchor) ImageUtils.getAnchorLevelResId(level) else ImageUtils.getUserLevelImg(level)
                // Adapter position; the list rows display it plus one as the rank.
                var pos = holder.layoutPosition
                when (holder.itemViewType) {
                    UserInfoForLmRoom.TOP -> {
                        // Requests a 90dp avatar converted to pixels, so the image loads at
                        // display size.
                        val requestWidth = DensityUtils.dp2px(90f)
                        ImageUtils.loadImageInPx(holder.getView(R.id.user_head_img), StringHelper.getOssImgUrl(item.picId), requestWidth, requestWidth)
                        holder.setText(R.id.user_name, item.nickName)
                                .setText(R.id.coins_count, "已${str1} "+item.score.toInt().toString())
                        holder.setImageResource(R.id.user_level_icon, levelImg)
                        // The royal badge appears only in the user list and only when the royal
                        // level is above 0.
                        if (item.levelMap.ROYAL_LEVEL > 0&&!isAnchor) {
                            holder.setVisible(R.id.user_royal_level_icon, true)
                                    .setImageResource(R.id.user_royal_level_icon, ImageUtils.getRoyalLevelImgLong(item.levelMap.ROYAL_LEVEL))
                        } else {
                            holder.setGone(R.id.user_royal_level_icon, false)
                        }
                        // In the champion row only the avatar is clickable, and it opens the
                        // player only in the anchor list when a programId exists.
                        holder.setOnClickListener(R.id.user_head_img, View.OnClickListener {
                            //主播才能跳转
                            if (item.programId != null && isAnchor) {
                                startOpenLive(item.programId)
                            }
                        })


                    }
                    else -> {
                        holder.setText(R.id.nickNameText, item.nickName)
                                .setText(R.id.contributionText, "已${str1} "+item.score.toInt().toString())
                        ImageUtils.loadImage(holder.getView<SimpleDraweeView>(R.id.headImage), item.picId, 50f, 50f)

                        //设置名次
                        holder.setVisible(R.id.rankText, true)
                                .setText(R.id.rankText, (pos + 1).toString())
                        //设置移动位置
                        val levelImgMMap = holder.getView<android.widget.ImageView>(R.id.userLevelImage)
                        var height = DensityUtils.dp2px(12f)
                        // The anchor icon is square; the user icon keeps a 58:30 ratio. For
                        // example, 12dp at density 3 gives a height of 36px and a width of
                        // 58×36/30, truncated to 69.
                        var width =  if (isAnchor) height else   (58f * height / 30).toInt()
                        var layoutParams = RelativeLayout.LayoutParams(width, height)
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.headImage)
                        layoutParams.setMargins(DensityUtils.dp2px(10f), DensityUtils.dp2px(15f), 0, 0)
                        levelImgMMap.layoutParams = layoutParams
                        // With a royal level, userLevelImage shows the level and royalLevelImage
                        // shows the royal badge, and the score aligns under the level icon.
                        // Without one, royalLevelImage shows the level icon instead.
                        if (item.levelMap.ROYAL_LEVEL > 0&&!isAnchor) {
                            holder.setVisible(R.id.userLevelImage, true)
                                    .setImageResource(R.id.royalLevelImage, ImageUtils.getRoyalLevelImgLong(item.levelMap.ROYAL_LEVEL))
                                    .setImageResource(R.id.userLevelImage, levelImg)
                            val txtvThanks = holder.getView<TextView>(R.id.contributionText)
                            val rLayoutParams = txtvThanks.layoutParams as RelativeLayout.LayoutParams
                            rLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.userLevelImage)
                            txtvThanks.layoutParams = rLayoutParams

                        } else {
                            holder.setGone(R.id.userLevelImage, false)
                                    .setImageResource(R.id.royalLevelImage, levelImg)
                            val txtvThanks = holder.getView<TextView>(R.id.contributionText)
                            val rLayoutParams = txtvThanks.layoutParams as RelativeLayout.LayoutParams
                            rLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.nickNameText)
                            txtvThanks.layoutParams = rLayoutParams

                            // The whole row is clickable in this branch and opens the player only
                            // for anchors that have a programId.
                            holder.convertView.setOnClickListener {
                                //主播才能跳转
                                if (item.programId != null && isAnchor) {
                                    startOpenLive(item.programId)
                                }
                            }
                        }

                    }
                }

            }

            init {
                multiTypeDelegate = object : MultiTypeDelegate<UserInfoForLmRoom>() {
                    override fun getItemType(t: UserInfoForLmRoom?): Int {
                        // The item's index in the data list is looked up, and index 0 gets the
                        // champion layout while all other items use the regular row layout.
                        return if (t != null && data.indexOf(t) == 0) {
                            UserInfoForLmRoom.TOP
                        } else
                            UserInfoForLmRoom.OTHERS
                    }
                }
                multiTypeDelegate
                        .registerItemType(UserInfoForLmRoom.TOP, R.layout.item_cmp_rank_champion)
                        .registerItemType(UserInfoForLmRoom.OTHERS, R.layout.item_cmp_weekly_ranking)
            }
        }
    }

    fun startOpenLive(programId: Int?) {
        // Starts PlayerActivity with the program id as a Serializable extra; NEW_TASK and
        // CLEAR_TOP are both set.
        val intent = Intent(activity as Context, PlayerActivity::class.java)
        intent.putExtra(IntentParamKey.PROGRAM_ID.name, programId as Serializable?)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity?.startActivity(intent)
    }

    /**
     * With no list, this shows the spinner and reloads from offset 0. With a list, it hands the
     * list to loadData, which replaces or appends depending on dataCount.
     */
    fun refreshData(isAnchorFlag:Boolean = false,list:List<UserInfoForLmRoom>? = null) {
        isAnchor = isAnchorFlag
        if (list == null) {
            if (refreshCtr != null && refreshCtr!!.isRefreshing == false) {
                refreshCtr?.apply{
                    // Posting defers setting the spinner until the view's message queue runs the
                    // action.
                    post {
                        refreshCtr?.isRefreshing = true
                    }
                }
            }
            dataCount = 0
            loadDataFromServer()
        } else {
            loadData(list)
        }
    }

    /**
     * 每周排行榜上的数据请求接口
     */
    interface WeeklyRankingDataRefresher{
        /**
         * The callee receives the offset and page size, reports a page through success or reports
         * failure; both default to lambdas that do nothing.
         */
        fun reload(offset:Int,pageLimit:Int,preCycle:Boolean, success: (List<UserInfoForLmRoom>) -> Unit = {}, failure: () -> Unit = {})
    }
}
