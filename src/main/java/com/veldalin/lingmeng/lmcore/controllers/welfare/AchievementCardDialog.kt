/*
 * Shows the detail card of one achievement for a given user, with the data fetched through the
 * activity-scoped TaskViewModel. newInstance packs the task code and user ID into the arguments.
 * initViews reads them back, registers observers and asks the view model for the detail, and the
 * bean that arrives in mAchievementBean is bound by setData. When the viewed user is the logged-in
 * user, tv_action requests priority display, and a value in mAchievementShow then switches the
 * button to its shown, disabled state. Because the view model outlives the dialog, onDestroy
 * clears both LiveData values.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AchievementBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.dialog.IntroduceImageFragment
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel

/**
 * 成就卡片
 */
class AchievementCardDialog : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_achievement_card
    /**
     * 任务编码
     */
    private var taskCode: String = ""

    //接受的用户ID
    private var useId: Long = 0

    override fun onStart() {
        super.onStart()
        // Neither the back key nor a touch outside dismisses the card, so only the close button
        // does.
        setCancelable(false)
        setDialogSize(Gravity.CENTER, MATCH_PARENT, WRAP_CONTENT)
        // Removes the dimmed backdrop so the screen behind stays fully visible.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun setData(achievementBean: AchievementBean) {
        requireView().findViewById<TextView>(R.id.tv_process).setMoneyTypeFace()

        // An empty leftDays hides the whole fl_forever frame instead of showing an empty label.
        if (achievementBean.leftDays.isNotEmpty()) {
            requireView().findViewById<FrameLayout>(R.id.fl_forever).show()
            requireView().findViewById<TextView>(R.id.tv_forever).text = "${achievementBean.leftDays}"
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_forever).hide()
        }

        requireView().findViewById<TextView>(R.id.tv_name).text = achievementBean.name
        requireView().findViewById<TextView>(R.id.tv_process).text = achievementBean.progressInfo
        requireView().findViewById<TextView>(R.id.tv_get_time).text = achievementBean.gotTime
        requireView().findViewById<TextView>(R.id.tv_limit).text = achievementBean.unlockCondition
        // The whole-number percent of limitValue is truncated, so achievedValue 1 with limitValue
        // 3 gives 33.
        val percent =   ( achievementBean.achievedValue * 100 / achievementBean.limitValue ).toInt()
        requireView().findViewById<ProgressBar>(R.id.pb_process).progress =percent
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_ach)
                .loadImage(achievementBean.pic, 200f, 200f)
        // Compares against the user ID passed to newInstance, which is 0 when that argument is
        // absent; other users see neither the action button nor the help icon.
        if (SessionUtils.getUserId().toLong() == useId) {
            requireView().findViewById<TextView>(R.id.tv_action).show()
            requireView().findViewById<ImageView>(R.id.iv_help).show()
            // When showFirst is set, this achievement is already the one on display, so the button
            // reads 展示中 and is disabled so that it cannot be pressed again.
            if (achievementBean.showFirst){
                requireView().findViewById<TextView>(R.id.tv_action).text = "展示中"
                requireView().findViewById<TextView>(R.id.tv_action).isEnabled= false
            } else {
                requireView().findViewById<TextView>(R.id.tv_action).text = "优先展示"
                requireView().findViewById<TextView>(R.id.tv_action).isEnabled= true
            }
        } else {//不是本人的话没有权限
            requireView().findViewById<ImageView>(R.id.iv_help).hide()
            requireView().findViewById<TextView>(R.id.tv_action).hide()
        }
        // The container is made visible only after every field has been bound.
        requireView().findViewById<LinearLayout>(R.id.root_container).show()
    }

    /**
     * 优先展示是什么
     */
    private var mIntroduceImageFragment: DialogFragment? = null

    private fun showInfo() {
        val pic = mViewModel?.mAchievementBean?.value?.rulePic
        // Without a loaded bean or rule picture, tapping the help icon does nothing.
        pic ?: return
        // The introduction dialog is built once with the first rulePic seen and is reused on later
        // taps.
        if (mIntroduceImageFragment == null) {
            mIntroduceImageFragment = IntroduceImageFragment.newInstance(pic,  "优先展示说明",270, 290, Gravity.CENTER)
        }
        mIntroduceImageFragment?.show(childFragmentManager, "IntroduceImageFragment2")
    }

    override fun initViews() {
        arguments?.also {
            taskCode = it.getString(TASK_CODE, "")
            useId = it.getLong("USER_ID", 0)
        }
        // Must come after the arguments are read, because initViewModel queries with useId and
        // taskCode.
        initViewModel()
        requireView().findViewById<ImageView>(R.id.close).onClickNew { dismiss() }
        requireView().findViewById<ImageView>(R.id.iv_help).onClickNew {
            showInfo()
        }
        requireView().findViewById<TextView>(R.id.tv_action).onClickNew {
            // The result comes back through mAchievementShow, which initViewModel observes.
            mViewModel?.saveAchievementShow(taskCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // LiveData hands its latest value to new observers, so clearing it here stops the next
        // card opened in this activity from showing the previous achievement or repeating the
        // success toast.
        mViewModel?.mAchievementBean?.value = null
        mViewModel?.mAchievementShow?.value = null
    }

    private var mViewModel: TaskViewModel? = null

    private fun initViewModel() {
        // Scoped to the activity, so the instance is shared with that activity; when the fragment
        // has no activity it stays null, and the observers and the query are skipped.
        activity?.also { mViewModel = ViewModelProviders.of(it).get(TaskViewModel::class.java) }
        mViewModel?.mAchievementBean?.observe(this, Observer {
            it?.also {
                setData(it)
            }
        })

        mViewModel?.mAchievementShow?.observe(this, Observer {
            it?.also {
                ToastUtils.show("已在个人名片中优先展示")
                logger.info("child mAchievementShow=" + it)
                requireView().findViewById<TextView>(R.id.tv_action).text = "展示中"
                requireView().findViewById<TextView>(R.id.tv_action).isEnabled= false
            }
        })
        // Issued only after both observers are registered, so the result reaches setData.
        mViewModel?.queryAchievementDetail(useId, taskCode)
    }

    companion object {
        fun newInstance(code: String, userID: Long): AchievementCardDialog {
            val fragment = AchievementCardDialog()
            val bundle = Bundle()
            bundle.putString(TASK_CODE, code)
            bundle.putLong("USER_ID", userID)
            fragment.arguments = bundle
            return fragment
        }

        const val TASK_CODE = "TASK_CODE"

    }


}
