/*
 * Shows one tab of a flip-card prize history list on the player screen, using the page position
 * from its arguments to pick the mode. Position 0 lists records for the current program with date,
 * player and prize columns. Any other position lists records from turnHis with prize, anchor and
 * rating columns. prepareViews reads the arguments and connects the activity-scoped
 * FlipCardsViewModel (refresh and clear signals, shared counts) and this fragment's own
 * FlipCardsHistoryViewModel, then sets up the list and the header labels. Requests go through
 * queryAward, and LiveData observers replace or append rows, publish total counts and end the
 * loading state.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FlipCardHistoryItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.FlipCardsHistoryViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.FlipCardsViewModel

class FlipCardHistoryFragment : BaseViewFragment() {

    companion object {
        /**
         * [position] 当前页面位置
         */
        fun newInstance(programId: Int, position: Int, title: String): FlipCardHistoryFragment {
            val fragment = FlipCardHistoryFragment()
            // Arguments are keyed by the enum names, and prepareViews reads them back with the
            // same keys.
            val bundle = Bundle().apply {
                putInt(IntentParamKey.PROGRAM_ID.name, programId)
                putInt(IntentParamKey.POSITION.name, position)
                putString(IntentParamKey.TITLE.name, title)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    //播放页房间Id
    private var mProgramId = 0
    //所属Activity的FlipCardsViewModel
    private var mFlipCardsViewModel: FlipCardsViewModel? = null
    //标识Fragment页面位置 position == 0 ，为获取未获奖接口
    private var mPagePosition: Int = 0
    //Fragment页面标题
    private var mPageTitle = ""
    //当前页面viewModel 请求中大奖，未中大奖数据
    private var mViewModel: FlipCardsHistoryViewModel? = null

    /**
     * Row binding depends on mPagePosition, so that field must be set in prepareViews before any
     * data arrives.
     */
    private val adapter: BaseQuickAdapter<FlipCardHistoryItemInfo, BaseViewHolder> = object : BaseQuickAdapter<FlipCardHistoryItemInfo, BaseViewHolder>(R.layout.item_flip_card_history_list) {
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            // An empty payload list means a full bind through convert. A non-empty payload rebinds
            // only the rating icons and leaves the other row views as they were.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position)
            } else {
                //只处理评价元素
                if (ForceUtils.isIndexNotOutOfBounds(position, data)) {
                    val info: FlipCardHistoryItemInfo? = data[position]
                    if (info != null) {
                        //评论更新
                        setImageViews(holder, info.commentType)
                    }
                }
            }
        }

        // When position is not 0, the row shows awardContent, anchorName, the program id and the
        // rating icons. When position is 0, it shows nickname, user id and awardContent, and
        // splits createTime into two texts through the false and true flags of
        // getPartOfFormatDate.
        override fun convert(helper: BaseViewHolder?, item: FlipCardHistoryItemInfo?) {
            if (helper != null && item != null) {
                if (mPagePosition != 0) {
                    //展示已中大奖
                    helper.setVisible(R.id.tvHistoryItemTextSix, true)
                            .setGone(R.id.tvHistoryItemText, true)
                            .setGone(R.id.tvHistoryItemTextTwo, false)
                            .setGone(R.id.clHistoryImageRootView, true)
                            .setGone(R.id.tvHistoryItemTextFive, false)

                    helper.setText(R.id.tvHistoryItemTextSix, item.awardContent)
                            .setText(R.id.tvHistoryItemTextThree, item.anchorName)
                            .setText(R.id.tvHistoryItemTextFour, "房间号：${item.programId}")

                    //更新评论数据
                    setImageViews(helper, item.commentType)
                } else {
                    helper.setVisible(R.id.tvHistoryItemText, true)
                            .setVisible(R.id.tvHistoryItemTextTwo, true)
                            .setVisible(R.id.tvHistoryItemTextFive, true)
                            .setGone(R.id.clHistoryImageRootView, false)
                            .setGone(R.id.tvHistoryItemTextSix, false)

                    helper.setText(R.id.tvHistoryItemTextThree, item.nickname)
                            .setText(R.id.tvHistoryItemTextFour, "羚萌ID：${item.userId}")
                            .setText(R.id.tvHistoryItemTextFive, item.awardContent)

                    helper.setText(R.id.tvHistoryItemText, TimeUtils.getPartOfFormatDate(item.createTime, false))
                            .setText(R.id.tvHistoryItemTextTwo, TimeUtils.getPartOfFormatDate(item.createTime, true))
                }

                //最后一项隐藏分割线
                if (data.size - 1 == helper.adapterPosition) {
                    helper.getView<View>(R.id.vLine).hide()
                } else {
                    helper.getView<View>(R.id.vLine).show()
                }
                // Registering both icon ids routes their taps to the child-click listener set in
                // initEvents.
                helper.addOnClickListener(R.id.ivHistoryItemImage)
                helper.addOnClickListener(R.id.ivHistoryItemImageTwo)
            }
        }

        /**
         * item 根据已评论与未评论状态 判断
         */
        fun setImageViews(helper: BaseViewHolder, type: String) {
            if (!TextUtils.isEmpty(type)) {
                //已评论
                when (type) {
                    "Satisfied" -> {
                        helper.setGone(R.id.ivHistoryItemImageTwo, false)
                                .setImageResource(R.id.ivHistoryItemImage, R.mipmap.lm_core_icon_flip_card_good)
                    }
                    else -> {
                        helper.setGone(R.id.ivHistoryItemImageTwo, false)
                                .setImageResource(R.id.ivHistoryItemImage, R.mipmap.lm_core_icon_flip_card_no_good)
                    }
                }
            } else {
                //未评论
                helper.setVisible(R.id.ivHistoryItemImage, true)
                        .setVisible(R.id.ivHistoryItemImageTwo, true)
                        .setImageResource(R.id.ivHistoryItemImage, R.mipmap.lm_core_icon_flip_card_gray_good)
                        .setImageResource(R.id.ivHistoryItemImageTwo, R.mipmap.lm_core_icon_flip_card_gray_no_good)
            }
        }

    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_flip_card_history
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        // Missing arguments fall back to 0 and "", so a fragment created without newInstance
        // behaves as the position 0 list for program 0.
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        mPageTitle = arguments?.getString(IntentParamKey.TITLE.name, "") ?: ""
        mPagePosition = arguments?.getInt(IntentParamKey.POSITION.name, 0) ?: 0

        // The view models are created before the list and events are wired. Until mViewModel is
        // set, queryAward's safe calls do nothing.
        prepareViewModel()
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter

        // The header labels follow the same position test as convert, so the column titles match
        // the row layout.
        if (mPagePosition != 0) {
            //对应界面展示为：奖励内容|主播信息|评价
            requireView().findViewById<TextView>(R.id.tvHistoryText).text = "奖励内容"
            requireView().findViewById<TextView>(R.id.tvHistoryTextTwo).text = "主播信息"
            requireView().findViewById<TextView>(R.id.tvHistoryTextThree).text = "评价"
        } else {
            //对应界面展示为：日期|玩家信息|内容奖励
            requireView().findViewById<TextView>(R.id.tvHistoryText).text = "日期"
            requireView().findViewById<TextView>(R.id.tvHistoryTextTwo).text = "玩家信息"
            requireView().findViewById<TextView>(R.id.tvHistoryTextThree).text = "内容奖励"
        }
    }

    override fun initEvents(rootView: View) {
        //列表加载更多
        requireView().findViewById<RecyclerView>(R.id.rvList).let {
            // Load-more always requests the next page, so refreshDatas appends the results rather
            // than replacing the list.
            adapter.setOnLoadMoreListener({
                queryAward(false)
            }, it)
        }

        adapter.setOnItemChildClickListener { mAdapter, view, position ->
            val item = mAdapter.getItem(position) as? FlipCardHistoryItemInfo

            item?.let { info ->

                if (TextUtils.isEmpty(info.commentType)) {
                    isShowLoadingView(true)

                    when (view.id) {
                        R.id.ivHistoryItemImage -> {
                            //满意
                            isShowLoadingView(true)
                            // "Satisfied" is the exact value setImageViews checks. "Bad" falls
                            // into its else branch and shows the no-good icon.
                            mViewModel?.commentAward(info.recordId, "Satisfied")
                        }
                        R.id.ivHistoryItemImageTwo -> {
                            //不满意
                            isShowLoadingView(true)
                            mViewModel?.commentAward(info.recordId, "Bad")
                        }
                    }
                }
            }

        }
    }

    /**
     * 初始化ViewModel及数据监听
     */
    private fun prepareViewModel() {
        // The shared view model is obtained only when the host is PlayerActivity. Otherwise
        // mFlipCardsViewModel stays null, and the count writes and the refresh and clear signals
        // are skipped through safe calls.
        activity?.let {
            if (it is PlayerActivity) {
                mFlipCardsViewModel = ViewModelProviders.of(it).get(FlipCardsViewModel::class.java)
                // A true value reloads from the first page through onClickRetry, which hides the
                // network error and shows loading.
                mFlipCardsViewModel?.noticeRefresh?.observe(this, androidx.lifecycle.Observer { isRefresh ->
                    isRefresh?.let {
                        if (it) {
                            //重新请求数据
                            onClickRetry()
                        }
                    }
                })

                //清空数据
                mFlipCardsViewModel?.clearList?.observe(this, androidx.lifecycle.Observer {
                    it?.let {
                        if (it) {
                            // Replacing the data with an empty list clears all rows but does not
                            // send a new request.
                            adapter.replaceData(ArrayList<FlipCardHistoryItemInfo>())
                        }
                    }
                })
            }
        }

        // This view model is scoped to the fragment, so each tab holds its own request state.
        mViewModel = ViewModelProviders.of(this).get(FlipCardsHistoryViewModel::class.java)
        //刷新
        mViewModel?.historyResult?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                //刷新数量
                if (it.isPull) {
                    if (mPagePosition != 0) {
                        it.extData?.let {
                            mFlipCardsViewModel?.warsCount?.value = it.totalCount
                        }
                    } else {
                        it.extData?.let {
                            mFlipCardsViewModel?.noWarsCount?.value = it.totalCount
                        }
                    }
                }
                refreshDatas(it)
            }
        })
        //错误
        mViewModel?.historyResultErrorStatus?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                //刷新数量
                if (mPagePosition != 0) {
                    mFlipCardsViewModel?.warsCount?.value = 0
                } else {
                    mFlipCardsViewModel?.noWarsCount?.value = 0
                }
                showErrorView(adapter.data, true)
            }
        })
        //加载更多错误
        mViewModel?.loadMoreErrorStats?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // isPull false tells showErrorView that the error came from load-more and not from
                // a reload.
                showErrorView(adapter.data, true, isPull = false)
            }
        })

        // This ends the loading overlay shown by onClickRetry or by a rating tap.
        mViewModel?.finalStatus?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                //状态回位
                finishRefresh()
            }
        })

        //评论成功
        mViewModel?.commentSuccess?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // The list must hold the record id as a string at index 0 and the new comment type
                // at index 1. Shorter lists are ignored.
                if (it.isNotEmpty() && it.size >= 2) {

                    var position = -1
                    try {
                        // The match compares recordId.toString(), so recordId 1024 matches "1024".
                        // Every matching row gets the new type, and position ends at the last
                        // match.
                        adapter.data.forEachIndexed { index, info ->
                            if (info.recordId.toString() == it[0]) {
                                info.commentType = it[1]
                                position = index
                            }
                        }

                        if (position >= 0) {
                            //刷对应item
                            adapter.notifyItemRangeChanged(position, 1)
                        }
                    } catch (e: Exception) {
                        // Any exception while patching rows is passed to reportCrash instead of
                        // being thrown.
                        reportCrash(e)
                    }
                }
            }
        })
    }

    private fun queryAward(isPull: Boolean) {
        // isPull true requests the first page and false requests the next page. Only the position
        // 0 query takes mProgramId.
        if (mPagePosition != 0) {
            //查询已经获取的大奖
            mViewModel?.turnHis(isPull)
        } else {
            //查询未获取的大奖
            mViewModel?.notAward(mProgramId, isPull)
        }
    }

    /**
     * 刷新列表
     */
    private fun refreshDatas(datas: RootListLiveData<FlipCardHistoryItemInfo>) {
        // A non-empty result replaces the rows on a pull or appends them otherwise. An empty
        // result is handed to showErrorView as empty data, with the same isPull flag.
        if (datas.list.isNotEmpty()) {
            if (datas.isPull) {
                adapter.replaceData(datas.list)
            } else {
                // lastIndex is taken before addData. For example, with 10 rows and one header, row
                // 9 is rebound at adapter position 10, so its divider shows again.
                val lastIndex = adapter.data.size - 1
                adapter.addData(datas.list)
                if (lastIndex >= 0) {
                    //原最后一项重新显示分割线
                    adapter.notifyItemChanged(lastIndex + adapter.headerLayoutCount)
                }
            }

            // loadMoreEnd stops further load-more callbacks, and loadMoreComplete allows the next
            // one.
            if (!datas.hasMore) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            showErrorView(adapter.data, isEmptyData = true, isPull = datas.isPull)
        }
    }

    /**
     * These overrides map the base fragment's next-page outcomes onto the adapter's load-more end
     * and fail states.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    /**
     * 结束状态回位
     */
    private fun finishRefresh() {
        isShowLoadingView(false)
    }

    override fun showNetWorkErrorView() {
        requireView().findViewById<TextView>(R.id.tvNetWorkError)?.show()
    }

    /**
     * Called by noticeRefresh, and it always reloads from the first page.
     */
    override fun onClickRetry() {
        requireView().findViewById<TextView>(R.id.tvNetWorkError)?.hide()
        isShowLoadingView(true)
        queryAward(true)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    override fun getEmptyMsg(): String {
        return getResources().getString(R.string.no_data)
    }

    override fun getEmptyImage(): Int {
        return 0
    }

    /**
     * No loading starts here. In this code, requests start from onClickRetry or from load-more.
     */
    override fun lazyLoadData() {}

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            // The loading view is placed over flFlipCardHistoryRootView.
            showLoadingView(requireView().findViewById<FrameLayout>(R.id.flFlipCardHistoryRootView))
        } else {
            hideLoadingView()
        }
    }
}
