/*
 * Shows the current anchor's PK ranking stage, score progress and season statistics inside a
 * dialog tab, and passes the outcome to an activity-scoped PkMainViewModel shared with other
 * screens. Setup registers observers. Each load shows a loading overlay and queries rank info for
 * the player's programId. When a result arrives, the header views and the four-slot detail row are
 * filled, and a ranking state string is worked out from the stage and match info. Refresh and
 * stage-open signals from the shared model trigger reloads. A season dialog opened from the detail
 * row is tracked so that it can be reloaded or replaced.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PkMainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PkRankTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * PK房列表 - 主播榜单Tab 弹窗碎片
 */
class PkRankAnchorFragment : BaseViewFragment() {

    /**
     * Fragment-scoped model that runs the rank query and publishes rankResult, errorStatus and
     * finalStatus.
     */
    private var mViewModel: PkRankTabViewModel? = null
    /**
     * Activity-scoped model that receives the last champion, error flag, remaining PK count and
     * current state, and emits refresh and stageOpenFlag signals.
     */
    private var mMainViewModel: PkMainViewModel? = null
    /**
     * Activity-scoped model that supplies programId for the query and isAnchor for the bubble
     * logic.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * The most recently shown season dialog, kept so a refresh can reload it and a new tap can
     * dismiss it first.
     */
    private var mSeasonDialog: PkRankSeasonDialogFragment? = null
    override fun lazyLoadData() {
        loadData()

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pk_rank_anchor
    }

    /**
     * Observers are registered with this fragment as lifecycle owner, so they stop delivering when
     * it is destroyed.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
            prepareViewModel()

    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this)[PkRankTabViewModel::class.java]

        // Null results are ignored. A real result publishes the last top-1, fills the views,
        // derives the state, clears the shared error flag and forwards today's remaining PK count.
        mViewModel?.rankResult?.observe(this, Observer {
            it?.let { info ->
                mMainViewModel?.lastChampionResult?.value = info.lastTop1
                setAnchorRankViews(info)
                showCurrentState(info)
                mMainViewModel?.errorStatus?.value = false
                //设置今日剩余pk场次次数
                mMainViewModel?.surplusCount?.value = info.leftTimeInfo.leftTime

            }
        })

        // Errors are mirrored to the shared model. Only true forces "Rank_No_Join"; false leaves
        // currentState as it was.
        mViewModel?.errorStatus?.observe(this, Observer {
            it?.let { isError ->
                mMainViewModel?.errorStatus?.value = isError
                if (isError) {
                    mMainViewModel?.currentState?.value = "Rank_No_Join"
                }
            }
        })

        // Any non-null final status ends the loading overlay started in loadData, whether the
        // query succeeded or failed.
        mViewModel?.finalStatus?.observe(this, Observer {
            it?.let {
                hideLoadingView()
            }
        })
        // If no activity is attached, both shared models stay null. Results are then not
        // forwarded, and loadData queries with programId 0.
        activity?.let {
            mMainViewModel = ViewModelProviders.of(it)[PkMainViewModel::class.java]
            activity?.let {
                mPlayerViewModel = ViewModelProviders.of(it)[PlayerViewModel::class.java]
                // Refresh is ignored until the base class's mHasLoadedOnce flag is set. After that
                // it reloads this tab and also the season dialog if one is attached.
                mMainViewModel?.refresh?.observe(this, Observer {
                    it?.let {
                        if (!this.mHasLoadedOnce) return@Observer
                        loadData()
                        if (mSeasonDialog != null && mSeasonDialog?.isAdded == true) {
                            mSeasonDialog?.loadData()
                        }
                    }
                })
                // The flag is one-shot: resetting it to null after reloading means a redelivered
                // value fails the == true check and does not load again.
                mMainViewModel?.stageOpenFlag?.observe(this, Observer {
                    if (it == true) {
                        loadData()
                        mMainViewModel?.stageOpenFlag?.value = null
                    }
                })
            }
        }

    }

    override fun initEvents(rootView: View) {
        // Tapping the rank area hides the bubble that the win-streak label shows.
        requireView().findViewById<ConstraintLayout>(R.id.clAnchorRank).onClickNew {
            isShowBubble(false)
        }
    }


    private fun loadData() {
        // The overlay covers clAnchorRank and stays up until finalStatus emits.
        showLoadingView(requireView().findViewById<ConstraintLayout>(R.id.clAnchorRank) as ViewGroup)
        mViewModel?.queryAnchorRankInfo(mPlayerViewModel?.programId ?: 0)
    }

    /**
     * 根据排位赛PK动作设置当前状态
     */
    private fun showCurrentState(data: PkRankAnchorInfo) {
        // A missing stageInfo means the anchor has not joined, whatever the match info says.
        if (data.stageInfo == null) {
            mMainViewModel?.currentState?.value = "Rank_No_Join"
            return
        }
        // Maps the room PK action to a state string. An empty action means applied but not yet in
        // a stage PK. Any unlisted action leaves currentState unchanged.
        when (data.stagePkMatchInfo.roomPkAction) {
            "" -> {
                mMainViewModel?.currentState?.value = "Rank_Applyed"
            }
            "WaitStagePk" -> {
                mMainViewModel?.currentState?.value = "Rank_Waiting"
            }
            "Match" -> {
                mMainViewModel?.currentState?.value = "Rank_Match"
            }
            "Pking" -> {
                // A positive closeTime during "Pking" marks the punishment phase. For example,
                // closeTime 30 gives "Rank_Punishment" and 0 gives "Rank_Working".
                if (data.stagePkMatchInfo.closeTime > 0) {
                    mMainViewModel?.currentState?.value = "Rank_Punishment"
                } else {
                    mMainViewModel?.currentState?.value = "Rank_Working"
                }
            }
        }
    }


    /**
     * 设置当前主播段位信息
     */
    private fun setAnchorRankViews(data: PkRankAnchorInfo?) {
        if (data == null) return
        requireView().findViewById<LinearLayout>(R.id.llUserRootView).show()
        //主播信息
        if (!data.anchorInfo?.headPic.isNullOrEmpty()) {
            ImageUtils.loadImage(
                requireView().findViewById<SimpleDraweeView>(R.id.sdvUserIcon),
                data.anchorInfo?.headPic!!,
                46f,
                46f
            )
        }
        requireView().findViewById<TextView>(R.id.tvUserName).text = data.anchorInfo?.nickname ?: ""
        //当前排名信息
        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserCurRankIcon).show()
        if (!data.stageInfo?.currStageIcon.isNullOrEmpty()) {
            ImageUtils.loadImage(
                requireView().findViewById<SimpleDraweeView>(R.id.sdvUserCurRankIcon),
                data.stageInfo?.currStageIcon!!,
                30f, 30f
            )
        }
        requireView().findViewById<TextView>(R.id.tvUserCurRank).show()
        requireView().findViewById<TextView>(R.id.tvUserCurRank).text =
            data.stageInfo?.currStageName ?: ""
        requireView().findViewById<TextView>(R.id.tvUserNextRank).show()
        //下个排名信息
        requireView().findViewById<TextView>(R.id.tvUserNextRank).text =
            data.stageInfo?.nextStageName ?: ""
        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserNextRankIcon).show()
        if (!data.stageInfo?.nextStageIcon.isNullOrEmpty()) {
            ImageUtils.loadImage(
                requireView().findViewById<SimpleDraweeView>(R.id.sdvUserNextRankIcon),
                data.stageInfo?.nextStageIcon!!, 30f, 30f
            )
        }
        //进度
        requireView().findViewById<ConstraintLayout>(R.id.clUserRankProgressRootView).show()
        val clUserRankPr = requireView().findViewById<ConstraintLayout>(R.id.clUserRankProgressRootView)
        // The margin is changed on the existing params object in place, without reassigning it.
        val lp =clUserRankPr.getLayoutParams()
        if(lp is ConstraintLayout.LayoutParams){
            lp.leftMargin = DensityUtils.dp2px(10f)
        }
        // The raw score is shown even when there is no stage info, falling back to 0.
        requireView().findViewById<TextView>(R.id.tvUserProgress).text =
            (data.stageInfo?.nowScore ?: 0).toString()
        val vUserProgress = requireView().findViewById<View>(R.id.vUserProgress)
        val vUserProgressLP: FrameLayout.LayoutParams? = vUserProgress.layoutParams as? FrameLayout.LayoutParams
        // The pill background is set first. Each branch that draws a full or wide bar removes it
        // again, so the score then sits on the bar itself.
        requireView().findViewById<TextView>(R.id.tvUserProgress).setBackgroundResource(R.drawable.lm_core_shape_pk_rank_progress)
        // No next stage level means the top stage: the bar fills completely and the next-stage
        // name and icon are hidden.
        if (data.stageInfo?.nextStageLevel == null) {
            vUserProgressLP?.width = ViewGroup.LayoutParams.MATCH_PARENT
            requireView().findViewById<View>(R.id.vUserProgress).layoutParams = vUserProgressLP
            requireView().findViewById<SimpleDraweeView>(R.id.sdvUserNextRankIcon).hide()
            requireView().findViewById<TextView>(R.id.tvUserNextRank).hide()
            requireView().findViewById<TextView>(R.id.tvUserProgress).background = null
        } else {
            // Despite the names, currStageScore holds the next stage's threshold and
            // lastStageScore holds the current stage's threshold.
            val nowScore = data.stageInfo?.nowScore ?: 0
            val currStageScore = data.stageInfo?.nextStageScore ?: 0
            val lastStageScore = data.stageInfo?.currStageScore ?: 0

            // Full bar once the score reaches the next threshold, or when the thresholds are not
            // increasing. For example, now 1200 and next 1000 gives a full bar.
            if(nowScore>=currStageScore || lastStageScore>=currStageScore){
                vUserProgressLP?.width = ViewGroup.LayoutParams.MATCH_PARENT
                requireView().findViewById<View>(R.id.vUserProgress).layoutParams = vUserProgressLP
                requireView().findViewById<TextView>(R.id.tvUserProgress).background = null
            }else{
                // A zero or negative score draws an empty bar and keeps the label background.
                if(nowScore<=0){
                    //宽度为0
                    vUserProgressLP?.width = 0
                    requireView().findViewById<View>(R.id.vUserProgress).layoutParams = vUserProgressLP
                }else{
                    //其他情况
                    if(currStageScore == 0L){
                        vUserProgressLP?.width = 0
                        requireView().findViewById<View>(R.id.vUserProgress).layoutParams = vUserProgressLP
                    }else{
                        // Posting defers the measurement until layout, because the background
                        // bar's width is not yet known when the views are first filled.
                        requireView().findViewById<View>(R.id.vUserBgProgress).post(Runnable {
                            // The fragment's view may already be gone when the runnable runs, so
                            // it returns early in that case.
                            val rootView = view ?: return@Runnable
                            if (rootView.findViewById<View>(R.id.vUserBgProgress) == null) return@Runnable
                            // Percentage of the way from the current threshold to the next, using
                            // integer division. For example, thresholds 1000 and 2000 with score
                            // 1500 give 500*100/1000 = 50. A score below the current threshold
                            // counts as 0. The divisor is positive here because the branch above
                            // excludes lastStageScore >= currStageScore.
                            val percent = ((if (nowScore >= lastStageScore) nowScore - lastStageScore else 0) * 100) / (currStageScore - lastStageScore)
                            // For example, 50 percent of a 600px background bar gives a width of
                            // 300px.
                            val wms = ((percent * rootView.findViewById<View>(R.id.vUserBgProgress).width) / 100).toInt()
                            if (vUserProgressLP != null) {
                                // A bar narrower than the score label is not drawn, and the label
                                // keeps its pill. A bar at least as wide as the label is drawn and
                                // the pill is removed.
                                vUserProgressLP.width = if (wms < rootView.findViewById<TextView>(R.id.tvUserProgress).width) 0 else {
                                    //进度条足够宽时不再显示文字背景
                                    rootView.findViewById<TextView>(R.id.tvUserProgress).background = null
                                    wms
                                }
                            }
                            rootView.findViewById<View>(R.id.vUserProgress).layoutParams = vUserProgressLP
                        })
                    }
                }
            }


        }
        // The label is given new params so it wraps its text, fills the height and sits at the
        // right end of the progress frame.
        var lp_tvUserProgress =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        lp_tvUserProgress.gravity = Gravity.RIGHT
        requireView().findViewById<TextView>(R.id.tvUserProgress).layoutParams = lp_tvUserProgress
        requireView().findViewById<TextView>(R.id.tvUserMark).gravity = Gravity.CENTER
        //说明
        requireView().findViewById<TextView>(R.id.tvUserMark).text = data.stageInfo?.remark ?: ""

        // The detail row is filled only after the header.
        setRankDetailViews(data)
    }

    /**
     * 设置详情信息
     */
    private fun setRankDetailViews(data: PkRankAnchorInfo?) {
        if (data == null) return
        // More than four children means the row is in an unexpected state, so it is cleared and
        // rebuilt from scratch.
        if (requireView().findViewById<LinearLayout>(R.id.llAnchorRankDetailRootView).childCount > 4) {
            requireView().findViewById<LinearLayout>(R.id.llAnchorRankDetailRootView).removeAllViews()
        }
        // Slot 0 is the season ranking, slot 1 the PK count, slot 2 the win ratio and slot 3
        // today's win streak.
        for (i in 0..3) {
            var view: View? = null
            // With three or fewer children, existing slots are reused and missing ones are
            // inflated and appended in order. With exactly four, all are reused.
            if (requireView().findViewById<LinearLayout>(R.id.llAnchorRankDetailRootView).childCount <= 3) {
                view = requireView().findViewById<LinearLayout>(R.id.llAnchorRankDetailRootView).getChildAt(i)
                if (view == null) {
                    // The view is inflated without a parent, so explicit params are needed. Slot 0
                    // takes the weighted remaining width and the others are 80dp wide.
                    view = View.inflate(context, R.layout.view_pk_rank_detail, null)
                    var lp: LinearLayout.LayoutParams? = null
                    if (i == 0) {
                        lp =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1f
                            )
                    } else {
                        lp = LinearLayout.LayoutParams(
                            DensityUtils.dp2px(80f),
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    view.setLayoutParams(lp)
                    requireView().findViewById<LinearLayout>(R.id.llAnchorRankDetailRootView)?.addView(view)
                }
            } else {
                view = requireView().findViewById<LinearLayout>(R.id.llAnchorRankDetailRootView).getChildAt(i)
            }
            val tvPkRankDetail = view.findViewById<TextView>(R.id.tvPkRankDetail)
            val tvPkRankDetailDes = view.findViewById<TextView>(R.id.tvPkRankDetailDes)

            tvPkRankDetail.setMyTypeFaceTwo()
            when(i){
                // setCompoundDrawables draws nothing without bounds, so they are set to the icon's
                // minimum size. Tapping the label shows the explanation bubble.
                3->{
                    tvPkRankDetail.text = data.todayWinCnt.toString()
                    tvPkRankDetailDes.text = "今日连胜"
                    val icon = CommonInit.getInstance().getApp().getResources().getDrawable(R.mipmap.lm_core_icon_pk_rank_champion_explain)
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight())
                    tvPkRankDetailDes.setCompoundDrawables(null,null,icon,null)
                    tvPkRankDetailDes.onClickNew {
                        isShowBubble(true)
                    }
                }
                // The ranking slot shows "NO.n" in the main color and replaces its description
                // with the visible season-list label.
                0->{
                    val tvPkRankDetailIcon = view.findViewById<TextView>(R.id.tvPkRankIcon)

                    tvPkRankDetail.text = "NO." + data.ranking
                    tvPkRankDetailDes.text = "${data.seasonName}排名"
                    tvPkRankDetail.setTextColor(GlobalUtils.getColor(R.color.app_main))
                    tvPkRankDetailIcon.text = "${data.seasonName}榜单"
                    tvPkRankDetailIcon.show()
                    tvPkRankDetailDes.hide()
                }
                1->{
                    tvPkRankDetail.text = data.pkCnt.toString()
                    tvPkRankDetailDes.text = data.seasonName + "PK场数"
                }
                2->{
                    tvPkRankDetail.text = data.winRatio
                    tvPkRankDetailDes.text = data.seasonName + "胜率"
                }
            }
            // Only the ranking slot opens the season dialog. An attached earlier dialog is
            // dismissed first, and the stored reference is replaced so refresh reloads the new
            // one.
            if(i == 0){
                view.onClickNew {
                    if(mSeasonDialog != null && mSeasonDialog?.isAdded == true){
                        mSeasonDialog?.dismiss()
                    }
                    mSeasonDialog =  PkRankSeasonDialogFragment()
                    mSeasonDialog?.show(childFragmentManager,"PkRankSeasonDialogFragment")
                }
            }
        }
    }

    private fun isShowBubble(isShow: Boolean) {
        // Does nothing when the viewer is the anchor. If the player model is null, the check fails
        // and the bubble is still toggled.
        if (mPlayerViewModel?.isAnchor == true) return
        if (isShow) {
            requireView().findViewById<ImageView>(R.id.ivAnchorRankBubble).show()
        } else {
            requireView().findViewById<ImageView>(R.id.ivAnchorRankBubble).hide()
        }
    }

    /**
     * Returns true so the base class applies its common-view setup to this fragment.
     */
    override fun isConfigCommonView(): Boolean {
        return true
    }

}
