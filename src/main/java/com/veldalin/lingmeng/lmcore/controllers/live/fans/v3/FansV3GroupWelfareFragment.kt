/*
 * Shows the fans group welfare page in three cards: a horizontal row of welfare rewards with a
 * weekly intimacy progress bar, a four-column privilege grid with progress toward the next
 * privilege, and a list of fan titles with a clock-in day progress bar. lazyLoadData asks the
 * fragment-scoped FansV3ViewModel for welfare data, and the welfareResult observer then fills all
 * three cards from one FansGroupV3WelfareInfo. The explain icons call queryFansDesc, and the
 * explainResult observer opens a dialog with the returned text. Shared activity-scoped view models
 * supply the programId, the total clock-in day count and refresh requests. A refresh that arrives
 * while the page is hidden is held in mIsNeedRefresh until onPageShow.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskItemInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3WelfareInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3WelfareItemInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.FansV3ViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import org.jetbrains.anko.textColor

/**
 * 粉丝团V3版本 - 团福利页
 */
class FansV3GroupWelfareFragment : BaseViewFragment() {

    /**
     * Fragment-scoped instance that runs the welfare and description queries whose results this
     * page observes.
     */
    private var mViewModel: FansV3ViewModel? = null
    /**
     * Activity-scoped instance of the same class, shared with other pages of the activity; it
     * gives refreshStatus and the groupResult clock-in count used by the foot card.
     */
    private var mMainViewModel: FansV3ViewModel? = null
    /**
     * Activity-scoped player model; only its programId is read, in lazyLoadData.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Set only when a refresh arrives while the page is hidden after a first load; onPageShow
     * reloads and clears it.
     */
    private var mIsNeedRefresh = false

    /**
     * Binds one welfare reward: the image plus a label chosen by gotType.
     */
    private val welfareAdapter = object : BaseQuickAdapter<FansGroupV3WelfareItemInfo, BaseViewHolder>(R.layout.item_fans_v3_welfare) {
        override fun convert(helper: BaseViewHolder?, item: FansGroupV3WelfareItemInfo?) {
            item ?: return
            helper ?: return
            val sdvWelfare = helper.getView<View>(R.id.sdv_welfare)
            // The cast requires sdv_welfare to be a SimpleDraweeView in item_fans_v3_welfare.
            ImageUtils.loadImage(sdvWelfare as SimpleDraweeView, item.pic, 48f, 55f)
            val tvIntimacy = helper.getView<TextView>(R.id.tv_intimacy)
            tvIntimacy?.also {
                //None:未获得，显示亲密度门槛；Got:显示已获得；其他:显示已发放
                if (item.gotType == "None") {
                    // Views are recycled, so the got icon must be cleared here or a row that was
                    // bound as got would keep it.
                    it.setCompoundDrawables(null, null, null, null)
                    it.text = "亲密度" + item.intimate
                } else {
                    val dra = it.context?.resources?.getDrawable(R.mipmap.lm_core_icon_fans_v3_got)
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to its intrinsic minimum size first.
                    dra?.setBounds(0, 0, dra.minimumWidth, dra.minimumHeight)
                    it.setCompoundDrawables(dra, null, null, null)
                    if (item.gotType == "Got") {
                        it.text = "已获得"
                    } else {
                        it.text = "已发放"
                    }
                }
            }

        }
    }

    /**
     * Binds one privilege cell: the image plus a two-line text whose second line is either an
     * ellipsis for the placeholder entry or the fans level that unlocks it.
     */
    private val privilegeAdapter = object : BaseQuickAdapter<FansGroupV3WelfareItemInfo, BaseViewHolder>(R.layout.item_fans_v3_privilege) {
        override fun convert(helper: BaseViewHolder?, item: FansGroupV3WelfareItemInfo?) {
            item ?: return
            helper ?: return
            val sdvWelfare = helper.getView<View>(R.id.sdv_privilege)
            ImageUtils.loadImage(sdvWelfare as SimpleDraweeView, item.pic, 50f, 50f)
            val tvContent = helper.getView<TextView>(R.id.tv_content)
            if (item.desc == "敬请期待") {
                tvContent.text = item.desc + "\n..."
            } else {
                tvContent.text = item.desc + "\nLv." + item.fansLevel + "开通"
            }
            // Both branches set a colour so a recycled cell never keeps the colour of its previous
            // item.
            if (item.have) {
                tvContent.textColor = GlobalUtils.formatColor("#97969D")
            } else {
                tvContent.textColor = GlobalUtils.formatColor("#61556E")
            }
        }
    }

    /**
     * Gives each card, progress track and progress fill its background, with the fill using the
     * shared progressColour gradient from left to right. It then attaches layout managers and
     * adapters and finally binds the view models.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        val clHeadRoot = requireView().findViewById<ConstraintLayout>(R.id.cl_head_root)
        clHeadRoot.setViewBgDrawable("#2C163F", 10, ViewOperators.NONE)

        val bgHeadProgress = requireView().findViewById<View>(R.id.bg_head_progress)
        bgHeadProgress.setViewBgDrawable("#210A35", 2, ViewOperators.NONE)
        val headProgress = requireView().findViewById<View>(R.id.head_progress)
        headProgress.setViewBgDrawable(FansV3ClubDialogFragment.progressColour, 2, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)
        val rvHeadWelfare = requireView().findViewById<RecyclerView>(R.id.rv_head_welfare_list)
        // Horizontal scrolling list; the adapter is set on the same RecyclerView just below.
        rvHeadWelfare.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val rvHeadWelfare2 = requireView().findViewById<RecyclerView>(R.id.rv_head_welfare_list)
        rvHeadWelfare2.adapter = welfareAdapter

        val nsvPrivilegeRoot = requireView().findViewById<FrameLayout>(R.id.nsv_privilege_root)
        nsvPrivilegeRoot.setViewBgDrawable("#2C163F", 10, ViewOperators.NONE)

        val bgProgress = requireView().findViewById<View>(R.id.bg_progress)
        bgProgress.setViewBgDrawable("#210A35", 2, ViewOperators.NONE)
        val progress = requireView().findViewById<View>(R.id.progress)
        progress.setViewBgDrawable(FansV3ClubDialogFragment.progressColour, 2, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)
        val rvPrivilege = requireView().findViewById<RecyclerView>(R.id.rv_privilege_list)
        // Privileges are laid out four per row.
        rvPrivilege.layoutManager = GridLayoutManager(context, 4)
        val rvPrivilege2 = requireView().findViewById<RecyclerView>(R.id.rv_privilege_list)
        rvPrivilege2.adapter = privilegeAdapter

        val clFootRoot = requireView().findViewById<ConstraintLayout>(R.id.cl_foot_root)
        clFootRoot.setViewBgDrawable("#2C163F", 10, ViewOperators.NONE)

        val bgFootProgress = requireView().findViewById<View>(R.id.bg_foot_progress)
        bgFootProgress.setViewBgDrawable("#210A35", 2, ViewOperators.NONE)
        val footProgress = requireView().findViewById<View>(R.id.foot_progress)
        footProgress.setViewBgDrawable(FansV3ClubDialogFragment.progressColour, 2, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)

        prepareViewModel()
    }

    /**
     * Binds the fragment-scoped model for data and dialogs and the activity-scoped models for
     * refreshes, clock-in days and programId.
     */
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(FansV3ViewModel::class.java)
        // Each non-null result replaces the content of all three cards; a null value is ignored.
        mViewModel?.welfareResult?.observe(this, Observer {
            it?.also { info ->
                setHeadViews(info)
                setBodyViews(info)
                setFootViews(info.fansTitleList)
            }
        })
        // Every explain text that arrives opens a new dialog in this fragment's child fragment
        // manager.
        mViewModel?.explainResult?.observe(this, Observer {
            it ?: return@Observer
            val f = FansV3ExplainDialogFragment.newInstance(it)
            f.show(childFragmentManager, "FansV3ExplainDialogFragment")
        })
        activity?.also { act ->
            mMainViewModel = ViewModelProviders.of(act).get(FansV3ViewModel::class.java)
            // A true value reloads at once if the page is visible. Otherwise it only marks a
            // pending reload when data has already been loaded once.
            mMainViewModel?.refreshStatus?.observe(this, Observer {
                if (it == true) {
                    if (isShowPage) {
                        lazyLoadData()
                    } else {
                        if (mHasLoadedOnce) {
                            mIsNeedRefresh = true
                        }
                    }
                }
            })
            //播放器
            activity?.also { playerAct ->
                mPlayerViewModel = ViewModelProviders.of(playerAct).get(PlayerViewModel::class.java)
            }
        }
    }

    override fun initEvents(rootView: View) {
        // A welfare item with a non-empty popRedPic opens the welfare explain dialog with that
        // picture. A null or empty one opens the lucky explain dialog instead.
        welfareAdapter.onAdapterClickNew { adapter, view, position ->
            val item = welfareAdapter.getItem(position)
            item ?: return@onAdapterClickNew
            val popRedPic = item.popRedPic
            if (popRedPic != null && popRedPic.length > 0) {
                val f = FansV3WelfareExplainDialogFragment.newInstance(item.popRedPic ?: "")
                f.show(childFragmentManager, "FansV3WelfareExplainDialogFragment")
            } else {
                val f = FansV3LuckyExplainDialogFragment()
                f.show(childFragmentManager, "FansV3LuckyExplainDialogFragment")
            }
        }
        // Each explain icon requests a different description key, and the answer arrives through
        // the explainResult observer.
        requireView().findViewById<ImageView>(R.id.iv_head_explain).onClickNew {
            mViewModel?.queryFansDesc("WelfareDesc")
        }
        requireView().findViewById<ImageView>(R.id.iv_explain).onClickNew {
            mViewModel?.queryFansDesc("FansPrivilege")
        }
        requireView().findViewById<ImageView>(R.id.iv_foot_explain).onClickNew {
            mViewModel?.queryFansDesc("FansTitle")
        }
    }

    /**
     * Splits the head track into one equal segment per welfare item and fills it up to the last
     * reached item plus a fraction of the next one.
     */
    private fun setHeadViews(info: FansGroupV3WelfareInfo) {
        welfareAdapter.replaceData(info.welfareList)
        val tvIntimacy = requireView().findViewById<TextView>(R.id.tv_head_intimacy)
        tvIntimacy.text = Html.fromHtml("<font color='#97969D'>本周团亲密度：</font><font color='#FFF9E0'>" + info.nowWeekIntimate + "</font>")
        val headProgress = requireView().findViewById<View>(R.id.head_progress)
        val layoutParams = headProgress.layoutParams as? FrameLayout.LayoutParams
        // With no items, nothing can be divided, so the fill is zeroed at once and no width is
        // measured.
        if (info.welfareList.isEmpty()) {
            layoutParams?.width = 0
            requireView().findViewById<View>(R.id.head_progress).layoutParams = layoutParams
            return
        }
        //更新进度条显示
        requireView().findViewById<View>(R.id.bg_head_progress).post {
            try {
                val parentWidth = requireView().findViewById<View>(R.id.bg_head_progress).width
                // Integer division, e.g. a 300 px track with 4 items gives 75 px per segment.
                val itemWidth = parentWidth / info.welfareList.size

                var gotCount = 0
                var diffIntimate = 0L
                var configDiffIntimate = 0L
                // gotCount becomes the position after the last item not marked "None", so gaps
                // before it still count as filled. The two diff values come from the last item
                // that has both set.
                info.welfareList.forEachIndexed { index, item ->
                    if (item.gotType != "None") {
                        gotCount = index + 1
                    }
                    if (item.diffIntimate != null && item.configDiffIntimate != null) {
                        diffIntimate = item.diffIntimate ?: 0L
                        configDiffIntimate = item.configDiffIntimate ?: 0L
                    }
                }
                val leftWidth = gotCount * itemWidth
                // When no diff is positive, or no item carries both values, the fill covers
                // exactly the reached segments.
                if (diffIntimate <= 0) {
                    layoutParams?.width = leftWidth
                    requireView().findViewById<View>(R.id.head_progress)?.layoutParams = layoutParams
                } else if (configDiffIntimate != 0L) {
                    // The percentage is truncated before scaling. E.g. gotCount 2, itemWidth 75,
                    // diff 30, config 120: 3000/120=25, then 25*75/100=18, so the width is
                    // 150+18=168.
                    val add = diffIntimate * 100 / configDiffIntimate * itemWidth / 100
                    layoutParams?.width = leftWidth + add.toInt()
                    requireView().findViewById<View>(R.id.head_progress)?.layoutParams = layoutParams
                } else {
                    layoutParams?.width = 0
                    requireView().findViewById<View>(R.id.head_progress).layoutParams = layoutParams
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both privilege values null means every privilege is unlocked, so the text says so and the
     * fill takes the whole track.
     */
    private fun setBodyViews(info: FansGroupV3WelfareInfo) {
        privilegeAdapter.replaceData(info.privilegeList)
        val progress = requireView().findViewById<View>(R.id.progress)
        val layoutParams = progress.layoutParams as? FrameLayout.LayoutParams
        if (info.configDiffPrivilegeIntimate == null && info.diffPrivilegeIntimate == null) {
            val tvIntimacy = requireView().findViewById<TextView>(R.id.tv_intimacy)
            tvIntimacy.text = Html.fromHtml("<font color='#97969D'>恭喜您已解锁所有粉丝特权</font>")
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            requireView().findViewById<View>(R.id.progress).layoutParams = layoutParams
            return
        }
        val tvIntimacy = requireView().findViewById<TextView>(R.id.tv_intimacy)
        tvIntimacy.text = Html.fromHtml("<font color='#FFF9E0'>Lv." + info.fansLevel + "</font><font color='#97969D'> 解锁下一特权还需亲密度：" + info.diffPrivilegeIntimate + "</font>")
        //更新进度条显示
        val diff = (info.configDiffPrivilegeIntimate ?: 0L) - (info.diffPrivilegeIntimate ?: 0L)
        val total = info.configDiffPrivilegeIntimate ?: 0L
        // A zero or negative diff, including when one value is null and read as 0, shows an empty
        // bar.
        if (diff <= 0) {
            layoutParams?.width = 0
            requireView().findViewById<View>(R.id.progress).layoutParams = layoutParams
            return
        }
        // Guards the division below against a zero total.
        if (total == 0L) {
            layoutParams?.width = 0
            requireView().findViewById<View>(R.id.progress).layoutParams = layoutParams
            return

        }
        //更新进度条显示
        requireView().findViewById<View>(R.id.bg_progress).post {
            // Returns quietly if the view was destroyed before the post ran.
            val root = view ?: return@post
            // Continuing the example: 300*100/500=60, and on a 400 px track 60*400/100=240 px.
            val width = diff * 100 / total * (root.findViewById<View>(R.id.bg_progress)?.width
                    ?: 0) / 100
            layoutParams?.width = width.toInt()
            root.findViewById<View>(R.id.progress)?.layoutParams = layoutParams

        }
    }

    /**
     * Maps the title list onto a track of six fixed segments, whatever the list size, and colours
     * each title by whether the total clock-in days reach its threshold.
     */
    private fun setFootViews(list: List<FansGroupV3TaskItemInfo>) {
        if (list.isEmpty()) return
        val bgProgress = requireView().findViewById<View>(R.id.bg_foot_progress)
        val progress = requireView().findViewById<View>(R.id.foot_progress)
        bgProgress.setViewBgDrawable("#210A35", 2, ViewOperators.NONE)
        progress.setViewBgDrawable(FansV3ClubDialogFragment.progressColour, 2, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)
        //更新进度条显示
        bgProgress.post {
            try {
                val parentWidth = bgProgress.width
                val itemWidth = parentWidth / 6

                // Total clock-in days from the shared group result, or 0 if that is not loaded
                // yet.
                var clockInDayCount = mMainViewModel?.groupResult?.value?.clockInDayCount ?: 0
                val allClockInDayCount = clockInDayCount
                var phase = -1
                var curPhase = 0
                var curTotalPhase = 0
                // Finds the phase: the first title whose threshold is at least the total, or the
                // last title if the total passes all of them. curPhase is that phase's length, and
                // clockInDayCount becomes the days spent inside it.
                list.forEachIndexed { index, item ->
                    if (index > 0) {
                        curTotalPhase = list[index - 1].clockInDayCount
                    }
                    // E.g. thresholds 3, 7, 15 and a total of 5: index 1 matches, so phase is 1,
                    // curPhase is 7-3=4 and clockInDayCount is 5-3=2.
                    if (phase == -1 && clockInDayCount <= item.clockInDayCount) {
                        phase = index
                        curPhase = item.clockInDayCount - curTotalPhase
                        clockInDayCount -= curTotalPhase
                    } else if (phase == -1 && index == list.size - 1 && clockInDayCount > item.clockInDayCount) {
                        phase = index
                        curPhase = item.clockInDayCount - curTotalPhase
                        clockInDayCount -= curTotalPhase
                    }
                    // Indexes of 5 and above all write into the sixth slot, so later items
                    // overwrite it.
                    when (index) {
                        0 -> {
                            setTextView(requireView().findViewById(R.id.tv_foot_title_1), requireView().findViewById(R.id.tv_foot_day_1), allClockInDayCount, item)
                        }
                        1 -> {
                            setTextView(requireView().findViewById(R.id.tv_foot_title_2), requireView().findViewById(R.id.tv_foot_day_2), allClockInDayCount, item)
                        }
                        2 -> {
                            setTextView(requireView().findViewById(R.id.tv_foot_title_3), requireView().findViewById(R.id.tv_foot_day_3), allClockInDayCount, item)
                        }
                        3 -> {
                            setTextView(requireView().findViewById(R.id.tv_foot_title_4), requireView().findViewById(R.id.tv_foot_day_4), allClockInDayCount, item)
                        }
                        4 -> {
                            setTextView(requireView().findViewById(R.id.tv_foot_title_5), requireView().findViewById(R.id.tv_foot_day_5), allClockInDayCount, item)
                        }
                        else -> {
                            setTextView(requireView().findViewById(R.id.tv_foot_title_6), requireView().findViewById(R.id.tv_foot_day_6), allClockInDayCount, item)
                        }
                    }
                }
                val phaseLeft = if (phase == -1) itemWidth * 0 else itemWidth * phase
                val layoutParams = progress.layoutParams as? FrameLayout.LayoutParams
                // No days inside the phase, e.g. a total of 0, leaves the bar empty.
                if (clockInDayCount <= 0) {
                    layoutParams?.width = 0
                    progress.layoutParams = layoutParams
                } else if (curPhase != 0) {
                    // Continuing the example with itemWidth 60: 2*100/4=50, then 50*60/100=30,
                    // added to phaseLeft 60 for a width of 90.
                    val add = clockInDayCount * 100 / curPhase * itemWidth / 100
                    var totalWidth = phaseLeft + add
                    if (layoutParams != null) {
                        // A total past the last threshold can overshoot, e.g. 20 days with the
                        // thresholds above gives 120+90=210, so the width is capped at the track
                        // width.
                        if (totalWidth > bgProgress.width) {
                            totalWidth = bgProgress.width
                        }
                        layoutParams.width = totalWidth
                    }
                    progress?.layoutParams = layoutParams
                } else {
                    layoutParams?.width = 0
                    progress.layoutParams = layoutParams
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reaching the threshold gives the yellow icon and light text, otherwise the gray icon and
     * muted text. The bounds are set so setCompoundDrawables can draw the icon.
     */
    private fun setTextView(tv: TextView, tvDay: TextView, clockInDayCount: Int, item: FansGroupV3TaskItemInfo) {
        tv.text = item.fansTitle
        tvDay.text = item.clockInDayCount.toString() + "天"
        if (clockInDayCount >= item.clockInDayCount) {
            val dr = CommonInit.getInstance().getApp().resources.getDrawable(R.mipmap.lm_core_icon_fans_v3_task_yellow)
            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
            tv.textColor = GlobalUtils.formatColor("#FFF9E0")
            tv.setCompoundDrawables(dr, null, null, null)
        } else {
            val dr = CommonInit.getInstance().getApp().resources.getDrawable(R.mipmap.lm_core_icon_fans_v3_task_gray)
            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
            tv.textColor = GlobalUtils.formatColor("#97969D")
            tv.setCompoundDrawables(dr, null, null, null)
        }
    }

    override fun lazyLoadData() {
        // programId falls back to 0 when the player model is not bound yet.
        mViewModel?.queryFansGroupWelfare(mPlayerViewModel?.programId ?: 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fans_v3_group_welfare
    }

    /**
     * Runs the reload that was put off while the page was hidden, at most once per request.
     */
    override fun onPageShow() {
        super.onPageShow()
        if (mIsNeedRefresh) {
            lazyLoadData()
            mIsNeedRefresh = false
        }
    }

}
