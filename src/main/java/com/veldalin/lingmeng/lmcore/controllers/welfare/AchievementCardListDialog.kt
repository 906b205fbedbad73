/*
 * Shows one achievement set as a horizontally swiping card carousel in a dialog that back or
 * outside taps do not close, with a row of dots marking the current card. The set, a help image
 * url and a start index travel in the arguments bundle; setViewData reads them, fills the adapter,
 * builds one dot per card and scrolls to the start card. A card's action button either asks
 * TaskViewModel to put that achievement first, or routes by the set's taskSubType. Routing uses
 * PlayerViewModel when the host is PlayerActivity and WelfareCenterViewModel otherwise, so
 * initViewModel must run before setViewData.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AchievementBean
import com.veldalin.lingmeng.common.bean.beans.AchievementSetBean
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DSVOrientation
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform.ScaleTransformer
import com.veldalin.lingmeng.lmcore.controllers.dialog.IntroduceImageFragment
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class AchievementCardListDialog : BaseDialogFragment(){
    /**
     * Created on first use, which is initDot; it inflates one dot view per card.
     */
    private val mLayoutInflater by lazy {
        LayoutInflater.from(activity)
    }

    /**
     * Taken from the activity's ViewModel store, so it is shared with other fragments of the same
     * activity; saveAchievementShow writes the result that mAchievementShow delivers back here.
     */
    private var mViewModel: TaskViewModel? = null
    private var welfareCenterViewModel: WelfareCenterViewModel?= null
    /**
     * Stays null unless the host activity is PlayerActivity; that null check picks between the
     * in-room branch and the welfare-center branch of each action.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mInfo: AchievementSetBean? = null
    /**
     * Filled from arguments in setViewData; showInfo hands it to the help dialog.
     */
    private var url: String = ""
    /**
     * Start card index read from arguments; setViewData scrolls to it only if it is below the item
     * count.
     */
    private var position: Int = 0
    override fun getLayoutId() = R.layout.dialog_achievement_card_list

    /**
     * Writes only into an arguments bundle that already exists, such as one made by newInstance;
     * the values take effect the next time setViewData runs.
     */
    fun setParams(info: AchievementSetBean, url: String, position: Int) {
        arguments?.apply {
            putSerializable(ACHIEVEMENT_SET, info)
            putString(URL, url)
            putInt(POSITION, position)
        }
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer dismiss, so the dialog closes only through the
        // close icon or the action branches.
        this.isCancelable = false
        setDialogSize(Gravity.CENTER, -1, -2)
    }

    private val mAdapter by lazy {
        object :
            BaseQuickAdapter<AchievementBean, BaseViewHolder>(R.layout.item_achievement_card) {
            /**
             * Binds one card: texts, progress bar, icon and the three-state action button.
             */
            override fun convert(helper: BaseViewHolder?, item: AchievementBean?) {
                if (helper == null || item == null)
                    return

                helper.getView<TextView>(R.id.tv_process).setMoneyTypeFace()//数字字体

                // setGone shows the frame when the flag is true, so fl_forever is visible only
                // when leftDays is non-empty.
                helper.setGone(R.id.fl_forever,item.leftDays.length > 0)
                        .setText(R.id.tv_forever,item.leftDays)

                //名称
                helper.setText(R.id.tv_name, item.name)
                        //完成进度
                        .setText(R.id.tv_process, item.progressInfo)
                        //获得时间
                        .setText(R.id.tv_get_time, item.gotTime)
                        //限制
                        .setText(R.id.tv_limit, item.unlockCondition)
                val progress = helper.getView<ProgressBar>(R.id.pb_process)
                // Percent filled, e.g. achievedValue 3 of limitValue 4 gives 3 * 100 / 4 = 75.
                val percent = (item.achievedValue * 100 / item.limitValue).toInt()
                progress.progress = percent
                //图标
                helper.getView<SimpleDraweeView>(R.id.sdv_ach)?.let {
                    it.loadImage(item.pic, 200F, 200F)
                }

                // Not achieved shows an enabled "去完成"; achieved and already shown first shows a
                // disabled "展示中"; achieved but not shown first shows an enabled "优先展示".
                if (!item.achieved) {//未完成
                    helper.setText(R.id.tv_action, "去完成")
                            .setEnabled(R.id.tv_action, true)
                } else {//已获得
                    if (item.showFirst) {
                        helper.setText(R.id.tv_action, "展示中")
                                .setEnabled(R.id.tv_action, false)
                    } else {
                        helper.setText(R.id.tv_action, "优先展示")
                                .setEnabled(R.id.tv_action, true)
                    }
                }
                // Child clicks on these two views reach the onItemChildClickListener set in
                // initViews.
                helper.addOnClickListener(R.id.tv_action)
                        .addOnClickListener(R.id.iv_help)


            }

        }
    }

    private fun setViewData() {
        // The safe cast yields null when the key is missing or holds another type; then the title
        // stays empty, no cards or dots are built and the list stays empty.
        mInfo = arguments?.getSerializable(ACHIEVEMENT_SET) as? AchievementSetBean
        url = arguments?.getString(URL).orEmpty()
        position = arguments?.getInt(POSITION, 0)?:0
        requireView().findViewById<DiscreteScrollView>(R.id.cards_list).setOrientation(DSVOrientation.HORIZONTAL)
        requireView().findViewById<DiscreteScrollView>(R.id.cards_list).adapter = mAdapter
        requireView().findViewById<DiscreteScrollView>(R.id.cards_list).setItemTransitionTimeMillis(150)
        // Cards away from the centre shrink down to 80% of full size.
        requireView().findViewById<DiscreteScrollView>(R.id.cards_list)
                .setItemTransformer(
                        ScaleTransformer.Builder()
                                .setMinScale(0.8f)
                                .build()
                )
        val list = mInfo?.subList
        requireView().findViewById<TextView>(R.id.card_ach_title).text = mInfo?.taskSubTypeDesc
        list?.let {
            // replaceData must come before initDot, because initDot counts dots from
            // mAdapter.data.
            mAdapter.replaceData(it)
            this.initDot()
        }

        //初始跳转到点击的位置
        requireView().findViewById<DiscreteScrollView>(R.id.cards_list).post {
            if (position < mAdapter.data.size) {
                requireView().findViewById<DiscreteScrollView>(R.id.cards_list)?.smoothScrollToPosition(position)
            }
        }
    }

    override fun initViews() {
        initViewModel()

        requireView().findViewById<ImageView>(R.id.close).onClickNew {
            dismiss()
        }
        // Each time a different card settles in the centre, the dot at its adapter index is lit.
        requireView().findViewById<DiscreteScrollView>(R.id.cards_list).addOnItemChangedListener(object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
            override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
                lightPositionDots(adapterPosition)
            }
        })

        // The lambda's position is the clicked adapter index and shadows the field of the same
        // name.
        mAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_action -> {
                    mAdapter.getItem(position)?.let {
                        if (it.achieved) {//已获得
                            // The saved code comes back through mAchievementShow, whose observer
                            // in initViewModel updates showFirst on every card.
                            mViewModel?.saveAchievementShow(it.taskCode)
                        } else {
                            logger.info("不同类型跳转不同界面=${mInfo?.taskSubType}")

                            activity?.apply {
                                // A null taskSubType returns from the apply block, skipping the
                                // dismiss below, so the dialog stays open.
                                val taskSubType = mInfo?.taskSubType ?: return@apply
                                when (taskSubType) {
                                    "Repeat" -> {
                                        VeldaLinLibrary.getInstance().recharge(this)
                                    }
                                    "Wealth" -> {//财富
                                        VeldaLinLibrary.getInstance().recharge(this)
                                    }
                                    "Rank" -> {//勋章

                                        // Outside a live room it sets needGift and asks the
                                        // welfare center for a recommended room; inside one it
                                        // opens the gift view and posts TaskCloseEvent.
                                        if (mPlayerViewModel == null) {
                                            welfareCenterViewModel?.needGift = true
                                            //跳转到首页推荐直播间
                                            welfareCenterViewModel?.requestRecommendLive?.value = true
                                        } else {
                                            mPlayerViewModel?.giftView?.value = true
                                            dismissParent()

                                        }

                                    }
                                    "Friends" -> {//萌友

                                        // Same split as "Rank", but it sets needShare and opens
                                        // the share view.
                                        if (mPlayerViewModel == null) {
                                            welfareCenterViewModel?.needShare = true
                                            //跳转到首页推荐直播间
                                            welfareCenterViewModel?.requestRecommendLive?.value = true
                                        } else {
                                            mPlayerViewModel?.shareView?.value = true
                                            dismissParent()

                                        }
                                    }
                                    "Recharge" -> {//充值
                                        VeldaLinLibrary.getInstance().recharge(this)
                                    }
                                    "Sign" -> {//签到
                                        // Navigates by route path, not by class.
                                        ARouter.getInstance().build("/lmcore/activity/NewSigninActivity").navigation()
                                    }
                                    "Combo" -> {//连击

                                        if (mPlayerViewModel == null) {
                                            welfareCenterViewModel?.needGift = true
                                            //跳转到首页推荐直播间
                                            welfareCenterViewModel?.requestRecommendLive?.value = true
                                        } else {
                                            mPlayerViewModel?.giftView?.value = true
                                            dismissParent()

                                        }

                                    }
                                    "Active" -> {//活跃
                                        // Inside a room it sets taskView to "Daily"; otherwise it
                                        // switches tabs in a hosting WelfareActivity or starts one
                                        // with "Daily" under IntentParamKey.STRING.name.
                                        if (mPlayerViewModel != null) {
                                            mPlayerViewModel?.taskView?.value = "Daily"
                                        } else {
                                            if (this is WelfareActivity) {
                                                this.switchToTab("Daily")
                                            } else {
                                                startActivity<WelfareActivity>(IntentParamKey.STRING.name to "Daily")
                                            }
                                        }
                                    }
                                }

                                // Runs after every subtype, including ones that match no branch
                                // and do nothing else.
                                this@AchievementCardListDialog.dismiss()
                            }

                        }
                    }
                }
                R.id.iv_help -> {//优先展示弹框
                    // The help icon opens the image dialog built from url.
                    showInfo()
                }
            }
        }
        // Runs last, so the view models and listeners are in place before cards are bound.
        this.setViewData()
    }

    /**
     * Repeats the view model setup and data binding of initViews but does not re-register the
     * click and item-change listeners.
     */
    override fun reCoverView() {
        initViewModel()
        this.setViewData()
    }

    private var mIntroduceImageFragment : DialogFragment? = null
    private fun showInfo() {
        // Built once and reused, so the url passed on first creation is the one it keeps.
        if (mIntroduceImageFragment == null) {
            mIntroduceImageFragment = IntroduceImageFragment.newInstance(url
                    , "优先展示说明", 270, 290, Gravity.CENTER)
        }
        mIntroduceImageFragment?.show(childFragmentManager, "IntroduceImageFragment2")

    }


    override fun onDestroy() {
        super.onDestroy()
        // LiveData hands its latest value to each new observer, so a non-null code left here would
        // trigger the toast and showFirst update again in the next dialog; the observer skips
        // null.
        mViewModel?.mAchievementShow?.value = null//清空优先展示设置
    }

    companion object {
        const val ACHIEVEMENT_SET = "AchievementSet"
        const val URL = "url"
        const val POSITION = "position"
        /**
         * Builds the same three-key bundle that setViewData reads back.
         */
        fun newInstance(info: AchievementSetBean, url: String, position: Int): AchievementCardListDialog {
            val args = Bundle()
            args.putSerializable(ACHIEVEMENT_SET, info)
            args.putString(URL, url)
            args.putInt(POSITION, position)
            val fragment = AchievementCardListDialog()
            fragment.arguments = args
            return fragment
        }

    }

    private fun initDot() {
        // Cleared first so repeated setViewData calls do not stack dots.
        requireView().findViewById<LinearLayout>(R.id.dots_layout).removeAllViews()
        mAdapter.data.forEachIndexed { index, _ ->
            mLayoutInflater.inflate(R.layout.view_achievement_group_dot, requireView().findViewById<LinearLayout>(R.id.dots_layout))
        }
    }

    /**
     * Enables only the dot whose index equals position, e.g. 4 dots and position 2 leave index 2
     * enabled and the rest disabled.
     */
    private fun lightPositionDots(position: Int) {
        val childCount = requireView().findViewById<LinearLayout>(R.id.dots_layout).childCount

        // Without dots there is nothing to light, for example when the set has no cards.
        if (childCount == 0)
            return

        (0 until childCount).forEach { index ->
            requireView().findViewById<LinearLayout>(R.id.dots_layout)?.getChildAt(index)?.isEnabled = index == position
        }
    }

    private fun initViewModel() {
        activity?.let {
            mViewModel = ViewModelProviders.of(it).get(TaskViewModel::class.java)
            // Both view models come from the activity's store, so this dialog and other fragments
            // of the activity share them.
            welfareCenterViewModel = ViewModelProviders.of(it).get(WelfareCenterViewModel::class.java)
        }
        //观察优先展示
        mViewModel?.mAchievementShow?.observe(this, Observer { achievementCode ->
            if (achievementCode != null) {
                ToastUtils.show("已在个人名片中优先展示")
                logger.info("child mAchievementShow=$achievementCode")
                // Marks exactly the cards whose taskCode matches as showFirst and clears the flag
                // on every other card, then rebinds all cards.
                mAdapter.data.forEach { achievementBean ->
                    achievementBean.showFirst = achievementBean.taskCode == achievementCode
                }
                mAdapter.notifyDataSetChanged()
            }
        })

        //直播间
        activity?.let {
            // The player view model is fetched only in a live room; elsewhere it stays null.
            if (it is PlayerActivity) {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            }
        }

    }

    /**
     * 发送关闭任务界面的事件
     */
    fun dismissParent(){
        // Posted so that task screens subscribed to TaskCloseEvent can close themselves; this
        // dialog does not receive it.
        EventBus.getDefault().post(TaskCloseEvent())
    }

}
