/*
 * Shows the growth-task page: a header with the current and next milestone, a list of milestone
 * awards, and a column of per-milestone progress bars beside it. prepareViews wires the shared
 * TaskViewModel observers, both lists and the click handlers, and lazyLoadData then asks the view
 * model to query. Results come back through LiveData. Growth info is drawn by setViewData, and a
 * successful claim opens the award dialog. Each observer clears its LiveData after use, so a value
 * is handled only once. A place type of 2 attaches PlayerViewModel and turns off page statistics.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.GrowthInfo
import com.veldalin.lingmeng.common.bean.beans.MileStoneItem
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.bean.events.TabDotEvent
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.GrowTaskAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.CenterAlignImageSpan
import com.veldalin.lingmeng.lmcore.basic.widgets.MarqueeTextView
import com.veldalin.lingmeng.lmcore.controllers.dialog.IntroduceImageFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel

import org.greenrobot.eventbus.EventBus

class TaskGrowFragment : BaseViewFragment() {

    /**
     * Read from the arguments in onCreate and defaults to 0. The value 2 enables the
     * PlayerViewModel link and suppresses the page-show statistic.
     */
    private var mPlaceType: Int = 0
    /**
     * Scoped to the activity, so it is shared with other fragments of that activity. It stays null
     * until initViewModel runs, so every `?.` call made before then does nothing.
     */
    var viewModel: TaskViewModel? = null
    /**
     * Set only when mPlaceType is 2; otherwise it stays null and the claim observer skips the
     * refresh flag.
     */
    private var playerViewModel: PlayerViewModel? = null
    private var mAdapter = GrowTaskAdapter()

    /**
     * Each row shows a milestone level and its progress. The level text is marked activated once
     * progress reaches 100, so the layout can style completed milestones.
     */
    private val growMilestoneAdapter: BaseQuickAdapter<MileStoneItem, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<MileStoneItem, BaseViewHolder>(R.layout.item_grow_milestone) {
            override fun convert(helper: BaseViewHolder?, item: MileStoneItem?) {
                if (helper != null && item != null) {
                    val textView = helper.getView<TextView>(R.id.tv_level)
                    textView.setMyTypeFaceTwo()
                    textView.text = item.milestoneLevel.toString()
                    helper.setProgress(R.id.item_progress, item.process)
                    textView.isActivated = item.process >= 100
                }
            }
        }
    }

    /**
     * Stays false through the first render, so the tab-dot event is posted only from the second
     * GrowthInfo onward.
     */
    private var notFirstTime = false

    override fun onPageShow() {
        super.onPageShow()
        if (mPlaceType != 2)
            LingMengService.service<IStatistics>()?.onPageShow("福利中心_成长任务页面")
    }

    override fun getLayoutId(): Int = R.layout.fragment_task_grow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments or the key, getInt falls back so the place type stays 0.
        mPlaceType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        initRecyclerView()
        initListener()
        requireView().findViewById<TextView>(R.id.tv_grow_current_level).setMyTypeFaceTwo()
        requireView().findViewById<TextView>(R.id.tv_grow_next_level).setMyTypeFaceTwo()
    }

    private fun initViewModel() {
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(TaskViewModel::class.java)
            if (mPlaceType == 2) {
                // The `return` leaves initViewModel itself, because let is inline, so no observers
                // are registered if the activity is gone here.
                playerViewModel = activity?.let { ViewModelProviders.of(it).get(PlayerViewModel::class.java) }
                        ?: return
            }
            viewModel?.mGrowInfo?.observe(this, Observer {
                it?.let {
                    setViewData(it)
                    // Resetting to null stops the same info from being redrawn on a later
                    // delivery; the null then passes through `it?.let` and is ignored.
                    viewModel?.mGrowInfo?.value = null
                }
            })
            viewModel?.mReceiveGrowAward?.observe(this, Observer {
                it?.let {
                    //代表领取奖励成功
                    playerViewModel?.let { mpl ->
                        mpl.needRefreshAll.value = true
                    }
                    showAward(it.awards)
                    viewModel?.mReceiveGrowAward?.value = null
                }
            })

            viewModel?.showCheckPhone?.observe(this, Observer {
                it?.let {
                    if (it) {
                        activity?.let { act ->
                            var tempCountDown = mNewDialog
                            if (tempCountDown == null) {
                                tempCountDown = NewAlertDialog(act, dissmissWhenTouchOutSide = true)
                                        .setDialogBg(R.drawable.bg_check_phone_alertview)
                                        .setPromptFirstText("提示", color = R.color.black_333, isBold = true)
                                        .setPromptSecondText("请先完成手机号码验证", color = R.color.black_333, size = 16f)
                                        .setPromptBtnCancel("取消")
                                        .setPromptBtnRight("马上验证")
                            }
                            mNewDialog = tempCountDown
                            // The right button opens the login screen with CHECK_MOBILE set to
                            // true and then closes the dialog.
                            mNewDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                                ARouter.getInstance().build("/lmapp/activity/LoginNewActivity")
                                        .with(Bundle().apply {
                                            putBoolean("CHECK_MOBILE", true)
                                        }).navigation()
                                mNewDialog?.dismiss()
                            }))

                        }
                        // Reset only after a true value, so a false value stays in the LiveData.
                        viewModel?.showCheckPhone?.value = null
                    }
                }
            })
        }
    }

    var mNewDialog: NewAlertDialog? = null

    /**
     * Kept so showInfo can read growthRemark after the view has been drawn.
     */
    private var currentGrowthInfo: GrowthInfo? = null

    /**
     * Builds one milestone row per award. Levels up to curMilestoneLevel are full, the next level
     * shows partial progress, and higher levels are empty. For example, with cur 3, exceedExp 40
     * and gap 200: levels 1–3 get 100, level 4 gets 40*100/200 = 20, and level 5 and above get 0.
     */
    private fun setViewData(it: GrowthInfo) {
        requireView().findViewById<ConstraintLayout>(R.id.header_layout).show()
        requireView().findViewById<RecyclerView>(R.id.rv_grow_milestones).show()
        currentGrowthInfo = it

        mAdapter.replaceData(it.awards)
        val mileList = mutableListOf<MileStoneItem>()
        for (item in it.awards) {
            if (item.milestoneLevel <= it.curMilestoneLevel) {
                mileList.add(MileStoneItem(100, item.milestoneLevel))
            } else {
                if (item.milestoneLevel == it.curMilestoneLevel + 1) {
                    // A zero gap gives 0 for the row, which avoids division by zero. The header
                    // bar below shows 100 in the same case. Integer division truncates, so 199/200
                    // gives 99.
                    val percent = if (it.milestoneExpGap == 0L)
                        0
                    else
                        it.exceedExp * 100 / it.milestoneExpGap
                    mileList.add(MileStoneItem(percent.toInt(), item.milestoneLevel))
                } else {
                    mileList.add(MileStoneItem(0, item.milestoneLevel))
                }
            }
        }

        // the footer is only added once, later refreshes reuse it
        if (growMilestoneAdapter.footerLayoutCount == 0) {
            growMilestoneAdapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.item_grow_milestone_bottom, null))
        }
        growMilestoneAdapter.replaceData(mileList)

        requireView().findViewById<SimpleDraweeView>(R.id.headPicImage).loadImage(it.headPic, 50f, 50f)
        requireView().findViewById<ImageView>(R.id.iv_user_level).setImageResource(ImageUtils.getUserLevelImg(it.userLevel))
        // A nextMilestoneLevel of -1 is treated as all milestones done, so the next-milestone
        // group is hidden.
        if (it.nextMilestoneLevel == -1) {
            requireView().findViewById<TextView>(R.id.tv_grow_title).text =
                    "成长任务：已完成"
            val dropDrawable = resources.getDrawable(R.mipmap.icon_task_grow_down)
            // Bounds make the icon 12dp square, which an ImageSpan needs before it can draw.
            dropDrawable.setBounds(0, DensityUtils.dp2px(0f), DensityUtils.dp2px(12f)
                    , DensityUtils.dp2px(12f))
            val span = CenterAlignImageSpan(dropDrawable, ImageSpan.ALIGN_BASELINE)
            val finalStr = SpannableString("#恭喜你完成所有成长任务")
            // The leading '#' is only a slot: the span covers character 0 to 1, so the icon
            // replaces it.
            finalStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<MarqueeTextView>(R.id.tv_grow_award).text = finalStr
            requireView().findViewById<Group>(R.id.group_grow).hide()
        } else {
            requireView().findViewById<Group>(R.id.group_grow).show()
            requireView().findViewById<TextView>(R.id.tv_grow_title).text =
                    "成长任务：等级提升至 Lv" + it.nextUserLevel
            var awardInfor = StringBuilder()
            // Several awards are joined as "随机奖励：A*1、B*2", with no separator after the last one. A
            // single award gives "奖励：A*1", and an empty list leaves the text blank.
            if (it.nextAwards.size > 1) {
                awardInfor.append("随机奖励：")
                it.nextAwards.forEachIndexed { index, award ->
                    if (index == it.nextAwards.size - 1)
                        awardInfor.append(award.name + "*" + award.count)
                    else
                        awardInfor.append(award.name + "*" + award.count + "、")
                }
            } else if (it.nextAwards.size == 1) {
                val item = it.nextAwards.getOrNull(0)
                awardInfor.append("奖励：" + item?.name + "*" + item?.count)
            }

            requireView().findViewById<MarqueeTextView>(R.id.tv_grow_award).text = awardInfor.toString()

            requireView().findViewById<TextView>(R.id.tv_grow_current_level).text = it.curMilestoneLevel.toString()
            requireView().findViewById<TextView>(R.id.tv_grow_next_level).text = it.nextMilestoneLevel.toString()
            requireView().findViewById<TextView>(R.id.tv_grow_process).text =
                    "距下一里程碑还差 " + (it.milestoneExpGap - it.exceedExp) + "经验"
            // Here a zero gap shows a full bar, unlike the milestone row, which shows 0.
            val percent = if (it.milestoneExpGap == 0L)
                100
            else
                it.exceedExp * 100 / it.milestoneExpGap
            requireView().findViewById<ProgressBar>(R.id.pb_process).progress = percent.toInt()


        }
        if (!notFirstTime) {
            notFirstTime = true
        } else {
            // Reports to the tab whether any growth reward is still unclaimed.
            EventBus.getDefault().post(TabDotEvent("Growth", it.hasNotReceive))
        }
    }


    override fun lazyLoadData() {
        // Only starts the request; the result arrives through the mGrowInfo observer.
        viewModel?.queryGrowTask()
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_grow_help).onClickNew {
            showInfo()
        }
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mAdapter.getItem(position)?.let {
                // Only items in the NotReceive state trigger a claim, and taps on items in other
                // states are ignored. The outcome arrives through mReceiveGrowAward.
                if (it.awardStatus == "NotReceive") {
                    viewModel?.receiveGrowthTask(it.milestoneLevel)
                }
            }

        }
    }

    private var mIntroduceImageFragment: DialogFragment? = null

    private fun showInfo() {
        // Created on first use only. If no info or remark is present yet, the method returns
        // before showing anything and the field stays null, so a later tap can retry. Once
        // created, the fragment keeps the first remark.
        if (mIntroduceImageFragment == null) {
            mIntroduceImageFragment = IntroduceImageFragment.newInstance(
                    currentGrowthInfo?.growthRemark
                            ?: return, title = "如何升级？",
                    width = 270, height = 308
            )
        }
        mIntroduceImageFragment?.show(childFragmentManager, "IntroduceImageFragment")
    }

    private fun showAward(awards: ArrayList<TasksAwardBean>) {
        activity?.let {
            // "Growth" identifies this page as the source of the awards.
            val f = TaskAwardDialogFragment.newInstance("Growth", awards)
            f.show(it.supportFragmentManager ?: return, "TaskAwardDialogFragment")
        }

    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_grows).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_grows).adapter = mAdapter
        // Forwards each scroll of the award list to the milestone list by the same offset, which
        // keeps their rows lined up. Scrolling the milestone list itself is not forwarded back.
        requireView().findViewById<RecyclerView>(R.id.rv_grows)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        requireView().findViewById<RecyclerView>(R.id.rv_grow_milestones)
                                .scrollBy(dx, dy)
                    }

                })
        requireView().findViewById<RecyclerView>(R.id.rv_grow_milestones).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_grow_milestones).adapter = growMilestoneAdapter
    }

    fun dismissParent() {
        // Closing is left to whichever subscriber handles TaskCloseEvent.
        EventBus.getDefault().post(TaskCloseEvent())
    }

    companion object {
        /**
         * Stores the type under IntentParamKey.TYPE.name, the key onCreate reads back into
         * mPlaceType.
         */
        fun newInstance(type: Int = 0) = TaskGrowFragment().apply {
            arguments = Bundle().apply {
                putInt(IntentParamKey.TYPE.name, type)
            }
        }
    }
}
