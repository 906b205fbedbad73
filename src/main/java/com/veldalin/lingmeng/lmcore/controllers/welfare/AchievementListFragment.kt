/*
 * Shows a user's achievements in a four-column grid and opens a detail dialog when one is tapped.
 * The target user ID comes from the fragment arguments. The list is read from a TaskViewModel
 * shared across the host activity. initViews must run before lazyLoadData, because the query needs
 * the ID and the view model that initViews sets up. Each result arrives through the
 * mUserAchievementList observer and goes to setViewData. A signal on mAchievementShow triggers a
 * fresh query for the same user.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseLazyFragment
import com.veldalin.lingmeng.common.bean.beans.AchievementItem
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.fragment_achievement_list.*

@Route(path = "/lmcore/fragment/AchievementListFragment")
class AchievementListFragment : BaseLazyFragment() {

    companion object {
        private const val USER_ID = "USER_ID"

        /**
         * The user ID is stored under the USER_ID key. Calling with no argument gives 0, which
         * initViews reads back as the current user.
         */
        fun newInstance(userId: Long = 0): AchievementListFragment {
            val fragment = AchievementListFragment()
            val args = Bundle()
            args.putLong(USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_achievement_list
    //目标用户ID：0 代表是求当前用户被点亮的
    private var mTargetUserId = 0L
    private var viewModel: TaskViewModel? = null
    // The adapter is lazy, so it is built on first use, either when initRecyclerView attaches it
    // or when data is first set.
    private val mAdapter by lazy {
        object : BaseQuickAdapter<AchievementItem, BaseViewHolder>(R.layout.item_achievement_user) {
            override fun convert(helper: BaseViewHolder?, item: AchievementItem?) {
                if (null != helper && null != item) {
                    // A null picture becomes an empty string, and the image is requested at 88 by
                    // 88.
                    helper.getView<SimpleDraweeView>(R.id.sdv_ach)?.loadImage(item.pic ?: "", 88f, 88f)
                    helper.setText(R.id.tv_name, item.name)
                    // With the library's setGone, tv_showing is visible when showFirst is true and
                    // gone otherwise.
                    helper.setGone(R.id.tv_showing, item.showFirst)
                }
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // If the arguments or the key are missing, this falls back to 0.
        mTargetUserId = arguments?.getLong(USER_ID, 0) ?: 0
        initViewModel()
        initRecyclerView()
    }

    private fun initViewModel() {
        activity?.let {
            // The view model is scoped to the activity, so other screens in that activity that
            // obtain TaskViewModel the same way share its data. If activity is null, the view
            // model stays null and later queries do nothing.
            viewModel = ViewModelProviders.of(it).get(TaskViewModel::class.java)
            viewModel?.mUserAchievementList?.observe(this, Observer {
                if (null != it) {
                    setViewData(it)
                }
            })
            // Any non-null value re-queries the list, so the grid refreshes after the showing
            // state changes.
            viewModel?.mAchievementShow?.observe(this, Observer {
                if (null != it) {
                    viewModel?.queryGotAchievement(mTargetUserId)
                }
            })
        }
    }

    private fun setViewData(achievementList: List<AchievementItem>) {
        // On an empty result only the visibility changes. The adapter keeps its old items hidden
        // behind the no-data text.
        if (achievementList.isEmpty()) {
            //空数据了
            tv_no_data.show()
            rv_achievements.hide()
        } else {
            tv_no_data.hide()
            rv_achievements.show()
            mAdapter.replaceData(achievementList)
        }

    }

    // This does nothing if initViewModel found no activity.
    override fun lazyLoadData() {
        viewModel?.queryGotAchievement(mTargetUserId)
    }

    private fun initRecyclerView() {
        rv_achievements.layoutManager = GridLayoutManager(context, 4)
        rv_achievements.adapter = mAdapter
        // The position maps to an item through getItem, and a null item opens nothing.
        mAdapter.setOnItemClickListener { _, _, position ->
            val info = mAdapter.getItem(position)
            info?.let {
                // The dialog gets the achievement's taskCode and the same target user ID this list
                // was built for.
                val dialog = AchievementCardDialog.newInstance(info.taskCode, mTargetUserId)
                activity?.let { acti ->
                    acti.supportFragmentManager?.let { man ->
                        dialog.show(man, "AchievementCardDialog")
                    }
                }
            }
        }
    }


}
