/*
 * Shows a non-cancelable, centred dialog listing daily-task rewards that newInstance packs into
 * the arguments as a serializable list. initViews reads the list back and feeds it to a lazily
 * built horizontal adapter that shows each award's picture and value. It also joins the awards'
 * reminder texts into the description. The close and return buttons both just dismiss, and the
 * activity-scoped PlayerViewModel is fetched on setup and again in reCoverView.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SingleAward
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.dialog_task_award.view.*

/**
 * 每日任务奖励弹窗
 */
class TaskDailyAwardDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_task_award

    override fun onStart() {
        super.onStart()
        // With cancelable off, back presses and outside taps do nothing, so the two buttons'
        // dismiss calls are the only way to close the dialog.
        isCancelable = false
        setDialogSize(Gravity.CENTER, 270, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        // A missing or mismatched argument gives null, which leaves the list empty and the
        // description unchanged below.
        mGrantList = arguments?.getSerializable(AWARD_LIST) as? ArrayList<SingleAward>
        view!!.grantInfo_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.grantInfo_list.adapter = grantInfoAdapter
        view!!.get_return_bag.onClickNew {
            dismiss()
        }

        view!!.dialog_close.onClickNew {
            dismiss()
        }
        mGrantList?.let {
            grantInfoAdapter.replaceData(it)
            // Reminders get a newline between entries, and an empty reminder still gets its
            // separator: "A", "" and "B" become A, newline, newline, B, leaving a blank line.
            var s = ""
            it.forEachIndexed { index, singleAward ->
                if (singleAward.awardRemind.isNotEmpty())
                    s += singleAward.awardRemind
                if (index != (it.size - 1))
                    s += "\n"
            }
            view!!.description.text = s
        }
        view!!.findViewById<ImageView>(R.id.sdv_card_img).setImageResource(R.mipmap.bg_dialog_task_daily_award)
        initViewModel()
    }

    override fun reCoverView() {
        // ViewModelProviders.of with the activity returns that activity's existing
        // PlayerViewModel, so running this again rebinds to the same instance while the activity
        // lives.
        initViewModel()
    }

    private var playerViewModel: PlayerViewModel? = null
    private fun initViewModel() {
        if (activity !== null)
            playerViewModel = activity?.run {
                return@run ViewModelProviders.of(this).get(PlayerViewModel::class.java)
            }
    }

    private var mGrantList: ArrayList<SingleAward>? = null

    /**
     * 授与列表
     */
    private val grantInfoAdapter: BaseQuickAdapter<SingleAward, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<SingleAward, BaseViewHolder>(R.layout.item_dialog_task_award) {
            override fun convert(helper: BaseViewHolder?, item: SingleAward?) {
                if (helper != null && item != null) {
                    // A null picture becomes an empty URL rather than skipping the call, and 50F
                    // by 50F is passed as the image size.
                    helper.getView<SimpleDraweeView>(R.id.sdv_award_gift)?.loadImage(item.pic ?: "", 50F, 50F)
                    helper.setText(R.id.tv_award_value, item.award)
                }
            }

        }
    }

    companion object {
        const val AWARD_LIST = "awardList"
        fun newInstance(list: ArrayList<SingleAward>): TaskDailyAwardDialogFragment {
            val fg = TaskDailyAwardDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(AWARD_LIST, list)
            fg.arguments = bundle
            return fg
        }
    }
}
