/*
 * Shows the achievement task list on the welfare page, using a TaskViewModel shared with the host
 * activity. Each queryAchievementTask call, made on visibility, on pay results or on a non-null
 * mAchievementShow value, ends in mAchievementInfo. Its observer hands that info to setViewData,
 * which fills the adapter and may post a tab-dot event. Views are reached through synthetic ids,
 * so prepareViews must run after the layout exists, and the listeners depend on the latest info
 * kept in currentAchievementSetInfo.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.AchievementBean
import com.veldalin.lingmeng.common.bean.beans.AchievementInfo
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.bean.events.TabDotEvent
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.AchievementTaskAdapter
import com.veldalin.lingmeng.lmcore.controllers.dialog.IntroduceImageFragment
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.fragment_task_achievement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 成就卡片的内容
 */
class TaskAchievementFragment : BaseViewFragment() {
    override fun onPageShow() {
        super.onPageShow()
        if (mPlaceType != 2) {
            LingMengService.getService(IStatistics::class.java)?.onPageShow("福利中心_成就任务页面")
        }
    }

    companion object {
        /**
         * The type is stored under the IntentParamKey.TYPE name, and onCreate reads it back,
         * falling back to 0 when there are no arguments.
         */
        fun newInstance(type: Int = 0): TaskAchievementFragment {
            val fragment = TaskAchievementFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.TYPE.name, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mPlaceType = 0//来源类型，为2时不上报页面统计
    /**
     * Lets setViewData skip the tab-dot event for the first info it receives; every later info
     * posts one.
     */
    private var notFirstTime = false
    //信息说明
    private var mIntroduceImageFragment: androidx.fragment.app.DialogFragment? = null
    //成就卡片列表
    private var mAchievementCardListDialog: AchievementCardListDialog? = null

    private var mAdapter = AchievementTaskAdapter()

    /**
     * The last info delivered, used by the item click listener and by showInfo, both of which do
     * nothing while it is null.
     */
    private var currentAchievementSetInfo: AchievementInfo? = null

    private var viewModel: TaskViewModel? = null

    override fun lazyLoadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_achievement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPlaceType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        initRecyclerView()
        initListener()
    }

    private fun initViewModel() {
        activity?.let {
            // Scoping to the activity lets this fragment see data queried through the same
            // ViewModel elsewhere in that activity.
            viewModel = ViewModelProviders.of(it).get(TaskViewModel::class.java)
            // The ViewModel is scoped to the activity, so other fragments of that activity share
            // it. These observers follow this fragment's view lifecycle.
            viewModel?.mAchievementInfo?.observe(viewLifecycleOwner, androidx.lifecycle.Observer { info ->
                info?.run {
                    setViewData(info)
                    // Clearing the value after use stops a re-attached observer from drawing stale
                    // info again; the null this produces is skipped by info?.run.
                    viewModel?.mAchievementInfo?.value = null
                }
            })
            viewModel?.mAchievementShow?.observe(viewLifecycleOwner, androidx.lifecycle.Observer { info ->
                info?.run {
                    // Any non-null value triggers a fresh query, whose result comes back through
                    // mAchievementInfo above.
                    viewModel?.queryAchievementTask()
                }
            })
        }
    }

    private fun setViewData(info: AchievementInfo) {
        currentAchievementSetInfo = info
        mAdapter.replaceData(info.tasks)
        // For example, the first info only fills the list, while the second posts
        // TabDotEvent("Achievement", showReceive) so the tab dot can follow the receivable state.
        if (!notFirstTime) {
            notFirstTime = true
        } else {
            EventBus.getDefault().post(TabDotEvent("Achievement", info.showReceive))
        }
    }

    override fun onVisible() {
        logger.info("onVisible")
        // Queries again every time the page becomes visible, so the list is refreshed on each
        // return to it.
        viewModel?.queryAchievementTask()
    }

    /**
     * 充值结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeResult(result: PayResultEvent) {
        logger.info("收到支付结果${result.payResult}")
        // Passes null as the first callback and a task re-query as the second, so only that case
        // refreshes the list.
        MixedUtils.parsePayResult(result, MixedUtils.PayResultCallback(null, {
            viewModel?.queryAchievementTask()
        }))
    }

    private fun initListener() {
        fl_info.onClickNew {
            showInfo()
        }
        btn_info.onClickNew {
            showInfo()
        }
        mAdapter.mOnItemAdapterListener = object: AchievementTaskAdapter.OnItemAdapterListener {
            override fun onListClick(index: Int, position: Int, item: AchievementBean) {
                // The item is fetched again from the adapter by index, hiding the parameter of the
                // same name; an index with no item returns without opening anything.
                val item = mAdapter.getItem(index) ?: return
                //点击进入卡片信息列表
                currentAchievementSetInfo?.let { achievementSetInfo ->
                    if (mAchievementCardListDialog == null) {
                        mAchievementCardListDialog = AchievementCardListDialog.newInstance(item, achievementSetInfo.showFirstPic, position)
                    } else {
                        mAchievementCardListDialog!!.setParams(item, achievementSetInfo.showFirstPic, position)
                    }

                    mAchievementCardListDialog?.let { dialog ->
                        activity?.supportFragmentManager?.let { dialog.show(it, "AchievementCardListDialog") }
                    }
                }
            }
        }
    }

    private fun showInfo() {
        // Built once, from the first info that has an achievementPic, so later info does not
        // change the picture; it returns early while the info or the picture is null.
        if (mIntroduceImageFragment == null) {
            mIntroduceImageFragment = IntroduceImageFragment.newInstance((currentAchievementSetInfo
                    ?: return).achievementPic
                    ?: return, "成就说明", 270, 330,
                    Gravity.CENTER)
        }
        mIntroduceImageFragment?.show(childFragmentManager, "IntroduceImageFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initRecyclerView() {
        rv_achievements.layoutManager = LinearLayoutManager(context)
        rv_achievements.adapter = mAdapter
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    fun dismissParent() {
        // Posts a TaskCloseEvent on the default bus for whichever subscriber handles closing.
        EventBus.getDefault().post(TaskCloseEvent())
    }
}
