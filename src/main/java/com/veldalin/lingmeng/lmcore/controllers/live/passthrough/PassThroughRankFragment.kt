/*
 * Shows a two-tab ("Today"/"Yesterday") pass-level leaderboard with a header card for the best
 * record. PassThroughViewModel LiveData drives the screen: rankListData pages are merged into a
 * per-tab cache (mapData) and shown only if they belong to the selected tab. passBestRecord fills
 * the header, and finalState stops the refresh spinner and installs the empty view. Tab buttons,
 * pull-to-refresh and load-more all call getPassLevelRank with the current type. Taps on anchor
 * avatars open either the live room or the user's home page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.bean.beans.PassBestRecord
import com.veldalin.lingmeng.common.bean.beans.PassRankBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PassThroughViewModel

import kotlin.Pair

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity

class PassThroughRankFragment : BaseFragment() {
    companion object {
        /**
         * Tab keys; the same strings key mapData and are compared with the first element of
         * rankListData and queryError pairs.
         */
        const val Today = "Today"
        const val Yesterday = "Yesterday"
        /**
         * Relative page path that LMUtils.getDomainName turns into the URL opened when the
         * best-record reward line is tapped.
         */
        const val extraUrl = "rules/checkpointRecordBreaking.html"
        fun newInstance(): PassThroughRankFragment {
            val fragment = PassThroughRankFragment()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pass_through_rank
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Must run before switchToToday below, because switchToToday uses the lateinit mViewModel,
        // which would throw if it were not yet assigned.
        initViewModel()
        requireView().findViewById<RecyclerView>(R.id.pass_rank_list).apply {
            adapter = passRankAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.pass_rank_list).layoutManager = LinearLayoutManager(context)
        // Selects the Today tab and asks for the first page of today's ranking.
        switchToToday(true)

        requireView().findViewById<TextView>(R.id.yesterday_btn).onClickNew {
            switchToToday(false)
        }
        requireView().findViewById<TextView>(R.id.today_btn).onClickNew {
            switchToToday(true)
        }
        requireView().findViewById<DraweeSpanTextView>(R.id.best_keep_time).onClickNew {
            val url = LMUtils.getDomainName(extraUrl)
            // EXTRA_FLAG_DO_NOT_GO_HOME is passed as true along with the page URL.
            activity?.startActivity<PushWebActivity>(BusiConstant.PUSH_URL to url,IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true)
        }

        requireView().findViewById<SimpleDraweeView>(R.id.anchor_headImage).onClickNew {
            // Does nothing until the best record has been loaded, because value is null until
            // then.
            mViewModel.passBestRecord.value?.apply {
                jumpToLiveOrPage(living, anchorId, programId)
            }
        }
        // Only the anchor avatar is registered as a child click target (see addOnClickListener in
        // convert), so it is the only id handled here.
        passRankAdapter.setOnItemChildClickListener { _, view, position ->
            val obj = passRankAdapter.getItem(position)
            obj?.apply {
                when (view.id) {
                    R.id.pass_rank_anchor_headImage -> {
                        jumpToLiveOrPage(living, anchorId, programId)
                    }
                }
            }
        }

        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.pass_refreshLayout).setOnRefreshListener {
            // Reloads the currently selected tab; the spinner is cleared later in finalDo when
            // finalState fires.
            mViewModel.getPassLevelRank(type, true)
        }

        //上拉加载
        passRankAdapter.setOnLoadMoreListener({
            // Requests the next page of the current tab; the observer appends it to that tab's
            // cached list.
            mViewModel.getPassLevelRank(type, false)
        }, requireView().findViewById(R.id.pass_rank_list))
    }

    /**
     * Live anchors open PlayerActivity with the program id. Otherwise registered users go to the
     * anchor's home page, and guests get the login dialog instead.
     */
    private fun jumpToLiveOrPage(living: Boolean, userId: Int, programId: Int) {
        if (living) {
            //跳到直播间
            Intent(activity, PlayerActivity::class.java).let {
                it.putExtra(IntentParamKey.PROGRAM_ID.name, programId)
                startActivity(it)
            }
        } else {
            if (SessionUtils.isRegUser)
                activity?.apply {
                    // The home page receives programId as a string, unlike PlayerActivity, which
                    // receives it as an Int.
                    UserHomePageActivity.newInstance(this, userId, programId.toString())
                }
            else
                showLoginDialogFragment()
        }
    }

    private fun setHeadViewData(passBestRecord: PassBestRecord) {
        //展示主播与用户的头像、昵称、关卡等级、保持时长、直播标签以及破纪录奖励
        requireView().findViewById<SimpleDraweeView>(R.id.anchor_headImage).loadImage(passBestRecord.anchorHeadPic, 54F, 54F)
        requireView().findViewById<SimpleDraweeView>(R.id.user_headImage).loadImage(passBestRecord.userHeadPic, 54F, 54F)
        requireView().findViewById<TextView>(R.id.pass_anchor_name).text = passBestRecord.anchorNickName.takeIf { it.isNotEmpty() } ?: "-"
        requireView().findViewById<TextView>(R.id.pass_user_name).text = passBestRecord.userNickName.takeIf { it.isNotEmpty() } ?: "-"
        // A level of zero or below is shown as "-" rather than a number.
        requireView().findViewById<TextView>(R.id.pass_day_max).text = if (passBestRecord.level <= 0) "-" else passBestRecord.level.toString()
        //格式化 保持时长
        //超过3600秒与否采用不同的格式
        if (passBestRecord.keepTime > 3600 * 1000) {
            requireView().findViewById<TextView>(R.id.pass_record_time).text = TimeUtils.countDownTimeFormat4((passBestRecord.keepTime / 1000))
        } else {
            requireView().findViewById<TextView>(R.id.pass_record_time).text = TimeUtils.countDownTimeFormat3((passBestRecord.keepTime / 1000))
        }
        //是否直播
        if (passBestRecord.living) {
            requireView().findViewById<LinearLayout>(R.id.pass_rank_llLiving).show()
        } else {
            requireView().findViewById<LinearLayout>(R.id.pass_rank_llLiving).hide()
        }
        // An empty anchor nickname is treated as "no record", so the reward line is hidden.
        if (passBestRecord.anchorNickName.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.pass_end_time_layout).hide()
        } else {
            requireView().findViewById<LinearLayout>(R.id.pass_end_time_layout).show()
            // Builds a mixed span: a plain label (type 0), then breakMsg in yellow, then a 15dp
            // help icon (type 1), which ImageUtils.renderTextAndImage combines.
            val list =  ArrayList<TIBean>()
            val tb1 = TIBean()
            tb1.type = 0
            tb1.text = "破此纪录主播可获得:"
            list.add(tb1)
            val tb2 = TIBean()
            tb2.type = 0
            tb2.textColorInt = Color.parseColor("#FFF100")
            tb2.text = passBestRecord.breakMsg
            list.add(tb2)

            val image = TIBean()
            image.type = 1
            image.imgRes = R.mipmap.help_white
            image.height = DensityUtils.dp2px(15f)
            image.width = DensityUtils.dp2px(15f)
            list.add(image)
            val helpView = requireView().findViewById<DraweeSpanTextView>(R.id.best_keep_time)
            val span = ImageUtils.renderTextAndImage(list)
            // If rendering returns null, the view keeps whatever text it already had.
            if (span!= null) {
                helpView.renderBaseText(span)
            }
        }
    }

    /**
     * Built lazily on first access, which happens in initViews when it is attached to the list.
     */
    private val passRankAdapter: BaseQuickAdapter<PassRankBean, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<PassRankBean, BaseViewHolder>(R.layout.item_pass_rank) {
            override fun convert(helper: BaseViewHolder?, item: PassRankBean) {
                helper?.apply {
                    with(getView<TextView>(R.id.pass_rank_no)) {
                        this.setMoneyTypeFace()
                    }
                    // The rank comes from the adapter position, so position 0 shows "NO.1".
                    setText(R.id.pass_rank_no, "NO.${adapterPosition + 1}")
                    setText(R.id.pass_rank_anchor_name, item.anchorNickName)
                    setText(R.id.pass_rank_user_name, item.userNickName.takeIf { it.isNotEmpty() }
                            ?: "虚位以待")
                    setText(R.id.pass_rank_has_done, item.level.toString())
                    getView<SimpleDraweeView>(R.id.pass_rank_anchor_headImage).loadImage(item.anchorHeadPic, 40f, 40f)
                    getView<SimpleDraweeView>(R.id.pass_rank_user_headImage).loadImage(item.userHeadPic, 40f, 40f)
                    // The "living" badge is shown for live anchors and set to gone otherwise.
                    setGone(R.id.pass_rank_llLiving, item.living)
                    //设置背景颜色
                    getView<View>(R.id.item_pass_rank_container).also {
                        // Infix and binds tighter than !=, so this reads (adapterPosition and 1)
                        // != 1. Even positions (NO.1, NO.3…) get pass_bg_01, and odd positions get
                        // a transparent background.
                        if (adapterPosition and 1 != 1) {//偶
                            it.backgroundColor = ContextCompat.getColor(it.context, R.color.pass_bg_01)
                        } else {
                            it.backgroundColor = ContextCompat.getColor(it.context, R.color.transparent)
                        }
                    }
                    addOnClickListener(R.id.pass_rank_anchor_headImage)
                }
            }
        }
    }

    /**
     * The selected tab; responses and errors for the other tab are cached or ignored, not
     * displayed.
     */
    private var type = Today//昨天Yesterday 今天Today
    private lateinit var mViewModel: PassThroughViewModel
    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(PassThroughViewModel::class.java)
        mViewModel.rankListData.observe(viewLifecycleOwner, Observer {
            it?.apply {
                val results = mutableListOf<PassRankBean>()
                // A pull result replaces the tab's cache.
                if (it.second.isPull) {
                    results.addAll(it.second.list)
                } else {
                    // A load-more result appends to the tab's cached pages, if any.
                    mapData[it.first]?.let {
                        results.addAll(it)
                    }
                    results.addAll(second.list)
                }
                // The cache is updated even when the other tab is showing, so a late Yesterday
                // page is kept after switching to Today without being shown.
                mapData[it.first] = results
                if (type == it.first) {
                    passRankAdapter.replaceData(results)
                    // hasMore keeps paging enabled. Otherwise a pull result ends paging with the
                    // gone flag set, and a load-more result uses the default end footer.
                    if (second.hasMore) {
                        passRankAdapter.loadMoreComplete()
                    } else {
                        if (second.isPull) {
                            passRankAdapter.loadMoreEnd(true)
                        } else {
                            passRankAdapter.loadMoreEnd()
                        }
                    }
                }
            }
        })
        mViewModel.passBestRecord.observe(viewLifecycleOwner, Observer {
            it?.apply {
                setHeadViewData(it)
            }
        })
        mViewModel.queryError.observe(viewLifecycleOwner, Observer {
            it?.apply {
                queryError(this)
            }
        })
        // Fires after a request finishes, whatever its result, to stop the refresh spinner and
        // make sure the empty view exists.
        mViewModel.finalState.observe(viewLifecycleOwner, Observer {
            finalDo()
            cancelLoadingView()
        })
        // Loads the header record once when the ViewModel is set up.
        mViewModel.getBestRecord()
    }

    fun queryBestRecord(){
        // Lets other code re-request the best record, for example to refresh the header.
        mViewModel.getBestRecord()
    }

    /**
     * Created at most once by cancelLoadingView and then reused as the adapter's empty view.
     */
    private var emptyView: View? = null


    private fun switchToToday(yes: Boolean) {
        // The two buttons' selected states are always opposite.
        requireView().findViewById<TextView>(R.id.yesterday_btn).isSelected = yes.not()
        requireView().findViewById<TextView>(R.id.today_btn).isSelected = yes
        if (yes) {
            type = Today
            logger.info("切换到今天")
        } else {
            type = Yesterday
            logger.info("切换到昨天")
        }
        // Each tab switch re-requests the first page instead of showing the cached list straight
        // away.
        mViewModel.getPassLevelRank(type, true)
    }

    /**
     * Holds each tab's accumulated rows, keyed by Today or Yesterday.
     */
    private var mapData: HashMap<String, MutableList<PassRankBean>> = hashMapOf()
    /**
     * 查询出错
     */
    private fun queryError(pair: Pair<String, Boolean>) {
        ToastUtils.show("网路出现故障")
        // A toast is shown for every error, but the load-more failure state is set only if the
        // error belongs to the visible tab.
        if (pair.first == type) passRankAdapter.loadMoreFail()
    }

    /**
     * 最终会执行
     */
    private fun finalDo() {
        // Only stops the spinner; the loaded data is handled by the rankListData observer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.pass_refreshLayout)?.let {
            it.isRefreshing = false
        }
    }

     fun cancelLoadingView() {
         // Needs an attached activity to build the view, and the null check stops a second empty
         // view from being built on later calls.
         if (activity != null && emptyView == null) {
             activity?.apply {
                 emptyView = MixedUtils.setEmptyView(this, "暂未有主播上榜", R.mipmap.empty_data_02)
                 passRankAdapter.emptyView = emptyView
             }
         }
    }
}
