/*
 * Shows a contribution ranking list for one of three periods, chosen by the position argument: 0
 * for the current show, 1 for the week and 2 for the month. newInstance stores the title and
 * position as arguments, and prepareViews reads them before it builds the list, registers the
 * ScoreViewModel observers and requests the first page. Pull-to-refresh and load-more both go
 * through queryData, which calls the view-model query for the current tab. Results come back
 * through the refreshData observer into refreshDatas, which either replaces the rows or merges
 * them and sorts them by score. The activity-scoped PlayerViewModel supplies the programId for
 * every query and user card, so it must be obtained before the first query runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RankingsResult
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.bean.form.ScoreRankResultForm
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.ScoreViewModel

/**
 * 贡献榜
 */
class ScoreFragment : BaseViewFragment() {

    /**
     * Shared with the host activity through the activity-scoped provider. While it is null,
     * queries and user cards fall back to programId 0.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Filled from the TITLE argument in prepareViews, or an empty string when the argument is
     * absent.
     */
    private var mTitle:String=""
    /**
     * Tab index: 0 is the current show, 1 the week and 2 the month. Any other value matches no
     * branch, so no query is sent and no page statistic is logged.
     */
    private var mPosition:Int=0
    /**
     * Created on the first explanation result and reused for every later one.
     */
    private var mImageDialog:ImageDialogFragment? = null

    private var mViewModel:ScoreViewModel? = null
    override fun getLayoutId(): Int = R.layout.fragment_score

    /**
     * Logs a page-show statistic whose name depends on the tab: the contribution list for this
     * show, this week or this month.
     */
    override fun onPageShow() {
        super.onPageShow()
        when(mPosition){
            0 ->{
                LingMengService.getService(IStatistics::class.java)?.onPageShow("贡献榜_本场页面")
            }
            1 ->{
                LingMengService.getService(IStatistics::class.java)?.onPageShow("贡献榜_本周页面")
            }
            2 ->{
                LingMengService.getService(IStatistics::class.java)?.onPageShow("贡献榜_本月页面")
            }
        }
    }
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // The arguments must be read first, because every later step branches on mPosition.
        mTitle = arguments?.getString(IntentParamKey.TITLE.name)?:""
        mPosition = arguments?.getInt(IntentParamKey.POSITION.name,0)?:0

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.contributionRefreshView)!!
        MixedUtils.setSwipeRefreshStytle(swipeRefreshLayout, context!!)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mlistview)!!
        // This first access creates the lazy scoreAdapter.
        recyclerView.adapter = scoreAdapter

        val recyclerView2 = requireView().findViewById<RecyclerView>(R.id.mlistview)!!
        recyclerView2.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)

        // This must run before queryData. It registers the observers that receive the results, and
        // it sets mPlayerViewModel, without which the form would carry programId 0.
        prepareViewModel()

        // The first load counts as a pull, so it replaces the rows, and it shows the loading
        // overlay.
        queryData( true,true)
        // The week award banner appears only on the week tab. Its image arrives through the
        // weekAwardPic observer.
        if (mPosition ==1) {
            requireView().findViewById<FrameLayout>(R.id.fl_week_award_root)!!.show()
        }
    }

    private fun prepareViewModel() {
        // Scoped to this fragment, so each tab has its own ranking state.
        mViewModel = ViewModelProviders.of(this).get(ScoreViewModel::class.java)

        mViewModel?.weekAwardPic?.observe(this, Observer<String> {
            if (it != null) {
                val awardImageView = requireView().findViewById<SimpleDraweeView>(R.id.award_image)!!
                ImageUtils.loadImage(awardImageView, it, 315f, 80f)
            }

        })
        // On the current-show tab this also shows the cumulative popularity total. If extData or
        // total is null, the label keeps its prefix and shows an empty value.
        mViewModel?.refreshData?.observe(this, Observer<RootListLiveData<RankingsResult>> {
            if (it != null){
                refreshDatas(it)
                if (mPosition == 0) {
                    val contentTextView = requireView().findViewById<TextView>(R.id.tv_content)!!
                    contentTextView.text = "本场累计人气值：" + (it.extData?.total ?: "")
                }
            }
        })
        // Shows the error view over the rows already loaded. The load-more handler below differs
        // only in passing isPull = false.
        mViewModel?.refreshErrorStats?.observe(this, Observer<Boolean> {
            if (it != null) {
                showErrorView(scoreAdapter.data, true)
            }

        })
        mViewModel?.loadMoreErrorStats?.observe(this, Observer<Boolean> {
            if (it != null) {
                showErrorView(scoreAdapter.data, true, isPull = false)
            }

        })
        // Any non-null value ends the load, whether it succeeded or failed. It hides the overlay
        // from queryData and stops the refresh spinner.
        mViewModel?.finalState?.observe(this, Observer<Boolean> {
            if (it != null) {
                hideLoadingView()
                requireView().findViewById<SwipeRefreshLayout>(R.id.contributionRefreshView)?.isRefreshing = false
            }
        })
        // The string is passed to the reused dialog with size 270f by 322f, a white rounded
        // background and the title meaning reward explanation.
        mViewModel?.weekAwardExplainResult?.observe(this, Observer<String?> {
            if(it != null) {
                mImageDialog = mImageDialog?:ImageDialogFragment()
                mImageDialog?.setParams(270f,322f,it,
                        R.drawable.lm_common_shape_bg_rectangle_white_10,
                        "奖励说明")
                mImageDialog?.show(childFragmentManager, "ImageDialogFragment")
            }

        })

        // If the fragment has no activity, mPlayerViewModel stays null.
        activity?.apply{
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }
    }

    override fun initEvents(rootView: View) {
        // A pull-to-refresh reloads the first page without the overlay, because the spinner
        // already shows progress.
        requireView().findViewById<SwipeRefreshLayout>(R.id.contributionRefreshView).setOnRefreshListener { queryData(true) }
        // A tapped row opens that user's card. A null item is ignored.
        scoreAdapter.onAdapterClickNew { adapter, view, position ->
            val user = scoreAdapter.getItem(position)
            if(user != null) {
                openUserCard(user)
            }
        }

        // Load-more requests the next page, which refreshDatas merges into the current rows.
        scoreAdapter.setOnLoadMoreListener({ queryData(false) }, requireView().findViewById<RecyclerView>(R.id.mlistview))

        // The result comes back through the weekAwardExplainResult observer.
        requireView().findViewById<ImageView>(R.id.iv_week_explain)!!.onClickNew {
            mViewModel?.queryWeekAwardExplain()
        }

    }

    //列表
    private val scoreAdapter :BaseQuickAdapter<RankingsResult,BaseViewHolder> by lazy {
        object:BaseQuickAdapter<RankingsResult,BaseViewHolder>(R.layout.item_score) {
            override fun convert(helper: BaseViewHolder?, item: RankingsResult?) {
                if(helper != null && item != null) {
                    // The rank shown comes from the row position, not from the data. For example,
                    // the third row has position 2, so it shows "3" in color #ED853B. This matches
                    // the real rank only while the rows stay sorted by score.
                    val position = helper.layoutPosition
                    helper.setText(R.id.nickNameText, item.nickname)
                            .setText(R.id.contributionText, StringHelper.formatNumber(item.score))
                            .setText(R.id.rankText, "${position + 1}")
                            .setTypeface(R.id.rankText,getTypeFace())
                    val userImageTextContainer = helper.getView<View>(R.id.image_text)
                    renderImage(item,userImageTextContainer as DraweeSpanTextView)
                    ImageUtils.loadImage(
                            helper.getView<View>(R.id.headImage) as SimpleDraweeView,
                            item.headPic, 33f, 33f)
                    ImageUtils.loadImage(
                            helper.getView<View>(R.id.sdv_frame) as SimpleDraweeView,
                            item.headFrame, 50f, 57f)
                    when (position) {
                        0 ->
                            helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#FFD935"))
                        1 -> helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#FF9E18"))
                        2 -> helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#ED853B"))
                        else -> helper.setTextColor(R.id.rankText, GlobalUtils.formatColor("#777777"))
                    }
                }

            }

            //用户等级和贵族标志
            private fun renderImage(item: RankingsResult,imageTest:DraweeSpanTextView){
                // The level badge is always added. The royal badge is added only when royalPic is
                // not empty. Both badges use a 16dp height and a 10dp width.
                val list = ArrayList<TIBean>()
                //1.用户等级
                val levelInfo = TIBean()
                levelInfo.type = 1
                levelInfo.imgRes = ImageUtils.getUserLevelImg(item.userLevel)
                levelInfo.height = DensityUtils.dp2px(16f)
                levelInfo.width = DensityUtils.dp2px(10f)
                list.add(levelInfo)
                //2.贵族标志
                if (!TextUtils.isEmpty(item.royalPic)) {
                    val royalInfo = TIBean()
                    royalInfo.type = 1
                    royalInfo.url = StringHelper.getOssImgUrl(item.royalPic)
                    royalInfo.height = DensityUtils.dp2px(16f)
                    royalInfo.width = DensityUtils.dp2px(10f)
                    list.add(royalInfo)
                }
                val text = ImageUtils.renderTextAndImage(list)
                // A null result hides the badge view, and a non-null result shows it again. Rows
                // are recycled, so both branches are needed.
                if (text == null) {
                    imageTest.hide()
                } else {
                    imageTest.show()
                    imageTest.renderBaseText(text)
                }
            }
        }
    }

    /**
     * Gives the base fragment access to this list.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = scoreAdapter

    /**
     * Tells the adapter there are no more pages.
     */
    override fun nextEmpty() {
        scoreAdapter.loadMoreEnd()
    }

    /**
     * Marks the current load-more as failed.
     */
    override fun nextError() {
        scoreAdapter.loadMoreFail()
    }

    override fun isConfigCommonView(): Boolean = true

    override fun onClickRetry() {
        lazyLoadData()
    }

    override fun lazyLoadData() {

    }

    /**
     * Empty-list text meaning that nobody is on the list yet and people should come and claim it.
     */
    override fun getEmptyMsg(): String = "当前榜上无人，还不速来抢榜"

    /**
     * isPull true reloads from the first page, and false requests the next page. Only the first
     * load from prepareViews passes isShowLoading.
     */
    private fun queryData(isPull: Boolean,isShowLoading:Boolean=false) {
        // Falls back to programId 0 when the activity view model is missing.
        val form = ScoreRankResultForm(programId = mPlayerViewModel?.programId?:0)
        if (isShowLoading){
            showLoadingView(requireView().findViewById<RelativeLayout>(R.id.rlRoot)!!)
        }

        when (mPosition){
            0 ->{
                mViewModel?.queryRankingsResultBtThis(form,isPull)
            }
            1 ->{
                mViewModel?.queryRankingsResultBtWeek(form,isPull)
            }
            2 ->{
                mViewModel?.queryRankingsResultBtMonth(form,isPull)
            }
        }
    }

    /**
     * A non-empty pull replaces all rows. A non-empty next page is merged with the current rows
     * and re-sorted.
     */
    private fun refreshDatas(datas: RootListLiveData<RankingsResult>) {
        val list = datas.list
        if (list.isNotEmpty()){
                if (datas.isPull){
                    scoreAdapter.replaceData(list)
                }else{
                    val mergeList = scoreAdapter.data.mergeNoDuplicateNew(list)
                    // This sorts by score, highest first. For example, with o1 at 300 and o2 at
                    // 500 the comparator returns 200, so the 500 row comes first.
                    val sortedList = mergeList.sortList(Comparator<RankingsResult>{ o1, o2 ->(o2.score-o1.score).toInt() })
                    scoreAdapter.replaceData(sortedList)
                }

            // hasMore is checked only for non-empty pages. It either reopens load-more or ends it
            // through nextEmpty.
            if (datas.hasMore ){
                scoreAdapter.loadMoreComplete()
            }else{
                nextEmpty()
            }
        }else{
            // An empty page shows the empty state, passing the pull flag. This happens whether or
            // not the server reports more pages.
            showErrorView(scoreAdapter.data, isEmptyData = true, isPull = datas.isPull)
        }
    }

    //用户名片
    private fun openUserCard(user: RankingsResult) {
        // The card is built from the current programId and the row's userId, royalLevel and
        // headPic. If CardFactory returns null, nothing is shown.
        val baseCardInfo = UserCardInfo(mPlayerViewModel?.programId?:0, userId = user.userId, royalLevel = user.royalLevel, userPortrait = user.headPic)
        CardFactory.getInstance(baseCardInfo)?.show(childFragmentManager)
    }

    companion object{
        /**
         * The position set here chooses the tab's query and statistics, so it must be 0, 1 or 2.
         */
        fun newInstance(title: String, position: Int): ScoreFragment {
            val args = Bundle()
            args.putString(IntentParamKey.TITLE.name,title)
            args.putInt(IntentParamKey.POSITION.name,position)
            val fragment = ScoreFragment()

            fragment.arguments = args
            return fragment
        }
    }
}
