/*
 * Shows a centered award dialog that cannot be cancelled and is shared by several task kinds.
 * newInstance stores the award list and a type string in the arguments, and initViews reads them
 * back to fill a horizontal list, a usage note and a header image. The dialog closes only through
 * its two buttons.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_task_award.*

/**
 * 任务奖励弹层，新手、每日、成长任务通用
 */
class TaskAwardDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Argument keys written by newInstance and read by initViews.
         */
        const val AWARD_LIST = "awardList"
        const val AWARD_TYPE = "awardType"
        fun newInstance(type: String, list: ArrayList<TasksAwardBean>): TaskAwardDialogFragment {
            val fragment = TaskAwardDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(AWARD_LIST, list)
                putString(AWARD_TYPE, type)
            }
            return fragment
        }
    }

    private var taskType = ""
    private var mGrantList: ArrayList<TasksAwardBean>? = null  //奖励物品列表

    // Created lazily on first use in initViews; each row shows the item picture at 50 by 50 and a
    // label.
    private val grantInfoAdapter by lazy {
        object : BaseQuickAdapter<TasksAwardBean, BaseViewHolder>(R.layout.item_dialog_task_award) {
            override fun convert(helper: BaseViewHolder?, item: TasksAwardBean?) {
                if (helper == null || item == null) {
                    return
                }
                helper.getView<SimpleDraweeView?>(R.id.sdv_award_gift)?.let {
                    it.loadImage(item.pic ?: "", 50F, 50F)
                }
                // Trims the name in place, which changes the bean held in the list and so the name
                // used in the usage note too.
                item.name = item.name.trim()
                // For example, a name of "ABCDEFG" with count "3" becomes "ABCDE…*3", and a name
                // of "ABC" with an empty count stays "ABC".
                val tempName = if (item.name.length > 5) "${item.name.substring(0, 5)}…" else item.name//超过5个字符截取
                val content = if (item.count.isNotEmpty()) "$tempName*${item.count}" else tempName
                helper.setText(R.id.tv_award_value, content)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_task_award
    }

    override fun onStart() {
        super.onStart()
        // With cancelling off, back presses and outside taps do not close the dialog.
        isCancelable = false
        // The dialog is 270 wide at the center, and its height wraps the content.
        setDialogSize(Gravity.CENTER,270,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {

        // as? gives null when the list is missing or of another type, and then the list and note
        // block below is skipped.
        mGrantList = arguments?.getSerializable(AWARD_LIST) as? ArrayList<TasksAwardBean>
        // A missing type returns here, before the list, the buttons and the image are set up.
        taskType = arguments?.getString(AWARD_TYPE) ?: return


        grantInfo_list.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        grantInfo_list.adapter = grantInfoAdapter
        get_return_bag.onClickNew {
            dismiss()
        }

        dialog_close.onClickNew {
            dismiss()
        }

        //遍历物品列表筛选出需要显示说明的物品，并给出使用说明
        mGrantList?.let {
            grantInfoAdapter.replaceData(it)
            var des = ""
            it.forEachIndexed { index, grantInfo ->
                if (grantInfo.useInfo.isNotEmpty()) {
                    des += "${grantInfo.name}:${grantInfo.useInfo}"
                }
                // A newline follows each entry except the last, even one with no useInfo, so items
                // [A with "use", B, C] give "A:use\n\n".
                if (index != it.size - 1) {
                    des += "\n"
                }
            }
            description.text = des
        }
        // Any other type leaves the image the layout gives it.
        when (taskType) {
            "NewUser" -> sdv_card_img.setImageResource(
                    R.mipmap.bg_dialog_task_newfish_award
                )
            "Daily" -> sdv_card_img.setImageResource(
                    R.mipmap.bg_dialog_task_daily_award
                )
            "Growth" -> sdv_card_img.setImageResource(
                    R.mipmap.bg_dialog_task_grow_award
                )
        }

    }


}
