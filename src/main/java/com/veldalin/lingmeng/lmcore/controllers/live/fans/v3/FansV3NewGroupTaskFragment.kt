/*
 * Shows the fans group task page. It asks FansV3ViewModel for the tasks of one star period. When
 * taskV2Result arrives, it labels the viewed period, enlarges that period's star, lights the stars
 * and lines up to the period now running, rebuilds one row per task and loads the award picture.
 * queryData shows a loading view over sv_task_root, and the finalStatus observer hides it again.
 * Star taps request a named period, while page show and retry request none. Task buttons either
 * clock in through the fans club view model, whose success sets refreshStatus and so triggers a
 * new query while the page is shown, or open the gift box and close the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskItemInfo
import com.veldalin.lingmeng.common.bean.beans.SelGiftItem
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.FansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.FansV3ViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.NewFansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 粉丝团任务页
 */
class FansV3NewGroupTaskFragment : BaseViewFragment() {

    /**
     * Scoped to this fragment, so only this fragment's queries and results pass through it, unlike
     * mMainViewModel, which is taken from the activity and shared by anything using that
     * activity's FansV3ViewModel.
     */
    private var mViewModel: FansV3ViewModel? = null
    private var mMainViewModel: FansV3ViewModel? = null
    /**
     * Scoped to the activity; supplies programId for queries and clock-in, using 0 when it is
     * unset, and receives the gift box, clock-in dialog and fans club events.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Holds a NewFansClubViewModel scoped to this fragment; its daka call and its dakaSuccess and
     * clockInResult LiveData drive clock-in.
     */
    private var mFansClubViewModel: FansClubViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_fans_v3_group_task
    }

    /**
     * Uses requireView, so the fragment view must already exist here; events are bound before the
     * view models are obtained, and the click handlers read the view models only when tapped.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        val scrollView = requireView().findViewById<ScrollView>(R.id.sv_task_root)
        scrollView.setViewBgDrawable("#1B072D", 10, ViewOperators.NONE)
        prepareEvents()
        prepareViewModel()
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(FansV3ViewModel::class.java)
        // This first when picks the period being viewed. An unknown or null period falls to the
        // one-star labels, and the star position passed is 0, 2 or 4 in ll_star_root's child
        // order.
        mViewModel?.taskV2Result?.observe(this, Observer {
            it?.apply {
                when (period) {
                    "Second" -> {
                        requireView().findViewById<TextView>(R.id.tv_task_name).text = "二星挑战"
                        requireView().findViewById<TextView>(R.id.tv_task_award).text = "二星挑战奖励"
                        selStarView(2)
                    }
                    "Third" -> {
                        requireView().findViewById<TextView>(R.id.tv_task_name).text = "三星挑战"
                        requireView().findViewById<TextView>(R.id.tv_task_award).text = "三星挑战奖励"
                        selStarView(4)
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.tv_task_name).text = "一星挑战"
                        requireView().findViewById<TextView>(R.id.tv_task_award).text = "一星挑战奖励"
                        selStarView(0)
                    }
                }

                // This second when reflects the period now in progress. Stars before it are
                // selected, and each line between two selected stars gets #FFBE00 while the others
                // get #827068; for example, Second selects only star 1 and colours only line_1.
                // Any value other than First, Second or Third counts as all three stars done.
                when (nowPeriod) {//当前进行的挑战
                    "First" -> {
                        requireView().findViewById<ImageView>(R.id.iv_star_1).isSelected = false
                        requireView().findViewById<ImageView>(R.id.iv_star_2).isSelected = false
                        requireView().findViewById<ImageView>(R.id.iv_star_3).isSelected = false

                        requireView().findViewById<View>(R.id.line_1).setBackgroundColor(GlobalUtils.formatColor("#827068"))
                        requireView().findViewById<View>(R.id.line_2).setBackgroundColor(GlobalUtils.formatColor("#827068"))
                    }
                    "Second" -> {
                        requireView().findViewById<ImageView>(R.id.iv_star_1).isSelected = true
                        requireView().findViewById<ImageView>(R.id.iv_star_2).isSelected = false
                        requireView().findViewById<ImageView>(R.id.iv_star_3).isSelected = false

                        requireView().findViewById<View>(R.id.line_1).setBackgroundColor(GlobalUtils.formatColor("#FFBE00"))
                        requireView().findViewById<View>(R.id.line_2).setBackgroundColor(GlobalUtils.formatColor("#827068"))
                    }
                    "Third" -> {
                        requireView().findViewById<ImageView>(R.id.iv_star_1).isSelected = true
                        requireView().findViewById<ImageView>(R.id.iv_star_2).isSelected = true
                        requireView().findViewById<ImageView>(R.id.iv_star_3).isSelected = false

                        requireView().findViewById<View>(R.id.line_1).setBackgroundColor(GlobalUtils.formatColor("#FFBE00"))
                        requireView().findViewById<View>(R.id.line_2).setBackgroundColor(GlobalUtils.formatColor("#FFBE00"))
                    }
                    else ->
                    {//默认三星
                        requireView().findViewById<ImageView>(R.id.iv_star_1).isSelected = true
                        requireView().findViewById<ImageView>(R.id.iv_star_2).isSelected = true
                        requireView().findViewById<ImageView>(R.id.iv_star_3).isSelected = true

                        requireView().findViewById<View>(R.id.line_1).setBackgroundColor(GlobalUtils.formatColor("#FFBE00"))
                        requireView().findViewById<View>(R.id.line_2).setBackgroundColor(GlobalUtils.formatColor("#FFBE00"))
                    }
                }
                // Rebuilds the task rows from scratch on each result, so repeated results never
                // stack rows.
                setTaskViews(tasks,groupMember)
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).let {
                    ImageUtils.loadImage(it,awardPic,335f,75f)

                }
            }
        })
        // Any non-null final status ends the loading view started by queryData, whatever the
        // outcome of the query.
        mViewModel?.finalStatus?.observe(this@FansV3NewGroupTaskFragment, Observer {
            if (it != null) {
                hideLoadingView()
            }
        })
        mFansClubViewModel = ViewModelProviders.of(this).get(NewFansClubViewModel::class.java)
        // A successful clock-in sets refreshStatus on the shared main view model, which comes back
        // to this fragment's own refreshStatus observer, and posts fansClubEvent 1 to the player
        // view model.
        mFansClubViewModel?.dakaSuccess?.observe(this@FansV3NewGroupTaskFragment, Observer {
            if (it != null) {
                logger.info("打卡成功")
                mMainViewModel?.refreshStatus?.value = true
                mPlayerViewModel?.fansClubEvent?.value=1
            }
        })
        // Forwards a non-null clock-in result to the player view model through showClockInDialog.
        mFansClubViewModel?.clockInResult?.observe(this@FansV3NewGroupTaskFragment, Observer {
            if (it != null) {
                mPlayerViewModel?.showClockInDialog?.value = it
            }
        })
        activity?.apply {
            mMainViewModel = ViewModelProviders.of(this).get(FansV3ViewModel::class.java)
            // Only a true value triggers a query, and only while isShowPage holds; a refresh that
            // arrives while the page is hidden is dropped, and onPageShow queries again when the
            // page is next shown.
            mMainViewModel?.refreshStatus?.observe(this@FansV3NewGroupTaskFragment, Observer {
                it?.let {
                    if (it) {
                        if (isShowPage) {//显示才刷新
                            onClickRetry()
                        }
                    }
                }
            })
            activity?.let { mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java) }
        }
    }

    /**
     * Each star requests its own period by name; the period in the result, not the tap, then
     * decides the labels and the enlarged star.
     */
    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.iv_star_1).onClickNew {
            queryData("First")
        }

        requireView().findViewById<ImageView>(R.id.iv_star_2).onClickNew {
            queryData("Second")
        }

        requireView().findViewById<ImageView>(R.id.iv_star_3).onClickNew {
            queryData("Third")
        }

    }

    /**
     * The index counts every child of ll_star_root, yet only ImageView children are resized: the
     * one at that index becomes 50dp square and each other ImageView 40dp. The layout params are
     * assigned back so the size change takes effect.
     */
    private fun selStarView(index: Int) {
        if (index < 0 && index > requireView().findViewById<LinearLayout>(R.id.ll_star_root).childCount) {
            return
        }
        val starRoot = requireView().findViewById<LinearLayout>(R.id.ll_star_root)
        for (i in 0 until starRoot.childCount) {
            val view = starRoot.getChildAt(i)
            if (view is ImageView) {
                (view.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    if (i == index) {
                        val w = DensityUtils.dp2px(50f)
                        val h = DensityUtils.dp2px(50f)
                        this.width = w
                        this.height = h
                    } else {
                        val w = DensityUtils.dp2px(40f)
                        val h = DensityUtils.dp2px(40f)
                        this.width = w
                        this.height = h
                    }
                    view.layoutParams = this
                }
            }
        }
    }

    /**
     * Rows are inflated without a parent, so each gets explicit params: full width and 50dp high.
     * The button's look depends on login, membership and the user's own userTaskStatus, while the
     * progress bar depends on the task's overall taskStatus.
     */
    private fun setTaskViews(list: List<FansGroupV3TaskItemInfo>, groupMember: Boolean) {
        if (requireView().findViewById<LinearLayout>(R.id.ll_task_root).childCount > 0) {//移除子view
            requireView().findViewById<LinearLayout>(R.id.ll_task_root).removeAllViews()
        }
        list.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.item_fans_v3_task_2, null)
            view.layoutParams = LinearLayout.LayoutParams(-1, DensityUtils.dp2px(50f))
            view.setViewBgDrawable("#290D40", 10, ViewOperators.NONE)
            ImageUtils.loadImage(view.findViewById<SimpleDraweeView>(R.id.sdv_cover), it.pic, 40f, 40f)
            // The parts are joined with no separator, for example taskName followed directly by 10
            // and then the unit.
            view.findViewById<TextView>(R.id.tv_title).text = it.taskName + it.needValue + "${it.unit}"

            val bgProgress = view.findViewById<View>(R.id.bg_progress)
            val progress = view.findViewById<View>(R.id.progress)
            val progressText = view.findViewById<TextView>(R.id.tv_progress)
            bgProgress.setViewBgDrawable("#210A35", 8, ViewOperators.NONE)
            progress.setViewBgDrawable(FansV3ClubDialogFragment.progressColour, 8, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)
            val progressParams = progress.layoutParams as? FrameLayout.LayoutParams

            val status = view.findViewById<TextView>(R.id.btn_status)
            val now = it.achieveCount
            val need = it.needValue
            //判断是否登陆，是否是粉丝以及是否完成
            if (GlobalUtils.checkLoginNoJump() && groupMember) {
                // A completed clock-in reads 已打卡 in grey, while other completed tasks keep the
                // gold outline, so only clock-in shows completion on its button.
                if (it.userTaskStatus == "Complete") {
                    if (it.action == "ClockIn") {//打卡
                        status.text = "已打卡"
                        status.setTextColor(GlobalUtils.formatColor("#97969D"))
                        status.setViewBgDrawable("#97969D", 15, ViewOperators.NONE, true)
                    } else {
                        status.text = it.actionName
                        status.setTextColor(GlobalUtils.formatColor("#D0A94C"))
                        status.setViewBgDrawable("#D0A94C", 15, ViewOperators.NONE, true)
                    }
                } else {
                    status.text = it.actionName
                    if (it.action == "ClockIn") {//打卡
                        status.setTextColor(GlobalUtils.getColor(R.color.white))
                        status.setBackgroundResource(R.mipmap.lm_core_bg_fans_v3_button)
                    } else {
                        status.setTextColor(GlobalUtils.formatColor("#D0A94C"))
                        status.setViewBgDrawable("#D0A94C", 15, ViewOperators.NONE, true)
                    }

                }
            } else {
                status.text = it.actionName
                status.setTextColor(GlobalUtils.formatColor("#97969D"))
                status.setViewBgDrawable("#97969D", 15, ViewOperators.NONE, true)
            }

            if (it.taskStatus != "Complete") {
                progressText.text = "${now}/${need}"
                // A zero or negative count, or a zero needValue, gives an empty bar; the zero
                // check on need also keeps TaskProgressRunnable from dividing by zero.
                if (now <= 0) {
                    progressParams?.width = 0
                    progress.layoutParams = progressParams
                } else {
                    if (need != 0) {
                        val r = TaskProgressRunnable(now, need, bgProgress, progressParams, progress)
                        // Posted to bgProgress so it runs after layout, when the background width
                        // is known; reading the width now on a freshly inflated row would give 0.
                        bgProgress.post(r)
                    } else {
                        progressParams?.width = 0
                        progress.layoutParams = progressParams
                    }

                }
            } else {
                // A finished task fills the whole background regardless of achieveCount.
                progressText.text = "已完成"
                progressParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                progress.layoutParams = progressParams
            }
            // The task is read back from the tag set below rather than captured, and login and
            // membership are checked again at tap time.
            status.onClickNew { view ->
                val info = view?.getTag(R.id.view_id) as? FansGroupV3TaskItemInfo
                if (info != null) {
                    if (GlobalUtils.checkLoginNoJump() && groupMember) {
                        when (info.action) {
                            "ClockIn"//打卡
                            -> {
                                // Tapping a completed clock-in does nothing; otherwise daka runs
                                // with programId, or with 0 when the player view model has none.
                                if (info.userTaskStatus == "Complete") {//已完成
                                    //什么都不干
                                } else {
                                    //打卡
                                    mFansClubViewModel?.daka(mPlayerViewModel?.programId?:0)
                                }
                            }
                            else -> {
                                // With giftId 0 the gift box still opens, but no gift is
                                // preselected on the Private tab.
                                if(info.giftId!=0){
                                    mPlayerViewModel?.openGiftAndSelIndex?.value= SelGiftItem().apply {
                                        tabCode = "Private"
                                        giftId = info.giftId
                                    }
                                }
                                mPlayerViewModel?.giftView?.value = true//显示礼物盒
                                mMainViewModel?.dismissStatus?.value = true//关闭弹窗
                            }
                        }
                    }
                }
            }
            // Set right after the listener is attached and before the row is added, so the handler
            // receives this row's task.
            status.setTag(R.id.view_id, it)
            requireView().findViewById<LinearLayout>(R.id.ll_task_root).addView(view)
        }

    }

    /**
     * A retry queries with a null period; only star taps name a period.
     */
    override fun onClickRetry() {
        queryData()
    }

    /**
     * Each time the page is shown, it queries again with a null period.
     */
    override fun onPageShow() {
        super.onPageShow()
        queryData()
    }

    /**
     * Left empty because loading happens in onPageShow instead.
     */
    override fun lazyLoadData() {
    }

    /**
     * Shows the loading view over the scroll view before each request; the finalStatus observer
     * removes it.
     */
    private fun queryData(type: String? = null) {
        requireView().findViewById<ScrollView>(R.id.sv_task_root).apply {
            showLoadingView(this)
        }
        mViewModel?.queryFansGroupTaskV2(mPlayerViewModel?.programId?:0,type)
    }
}
