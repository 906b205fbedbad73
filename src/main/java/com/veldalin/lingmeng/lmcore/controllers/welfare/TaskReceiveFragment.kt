/*
 * Deprecated reward dialog that by default lists a task box's rewards horizontally and shows
 * whether they are already claimed. The box comes from the activity-scoped TaskViewModel. Each
 * resume subscribes to tempBox, and every non-null value fills the adapter, sets the label from
 * its status and is then cleared back to null. The TYPE argument from newInstance decides in
 * onStart whether the window sits at the bottom or in the centre. showTaskInfo replaces the list
 * with a coin and activity-value readout for a single task.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SingleBox
import com.veldalin.lingmeng.common.bean.beans.SingleTask
import com.veldalin.lingmeng.common.recycler.decoration.HorizontalItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.TaskReceiverAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.fragment_taskreceive.*

@Deprecated(message = "版本已弃用")
class TaskReceiveFragment : BaseDialogFragment() {
    private var boxAdapter: TaskReceiverAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_taskreceive

    override fun initViews() {
        iv_close.onClickNew {
            dismiss()
        }
        // The key read here has to match IntentParamKey.TYPE.name, which newInstance writes. With
        // no arguments the type falls back to 0, the bottom layout.
        mType = arguments?.getInt("TYPE") ?: 0
        showRecyclerView()

    }


    override fun onResume() {
        super.onResume()
        initViewModel()
    }

    private var mType = 0
    private var viewModel: TaskViewModel? = null

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(activity!!).get(TaskViewModel::class.java)
        viewModel?.tempBox?.observe(this, Observer<SingleBox> {
            if (it != null) {
                boxAdapter?.setNewData(it.boxInfos)
                // Only the exact status "NotFinish" shows the can-receive label, and any other
                // status shows the received label.
                if (it.status == "NotFinish") {
                    iv_label!!.setImageResource(R.mipmap.label_task_can_receive)
                } else {
                    iv_label!!.setImageResource(R.mipmap.label_task_receive)
                }
                // Clearing the value means each box is applied once, and the null notification
                // this causes is skipped by the check above.
                viewModel?.tempBox?.value = null
            }
        })
    }

    private fun showRecyclerView() {
        recycler_view!!.show()
        iv_mb!!.hide()
        tv_mb!!.hide()
        tv_active!!.hide()
        iv_active!!.hide()
        boxAdapter = TaskReceiverAdapter()
        recycler_view!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A spacing of 40dp, converted to pixels, is passed to the decoration between boxes.
        recycler_view.addItemDecoration(HorizontalItemDecoration(DensityUtils.dp2px(40f)))
        recycler_view.adapter = boxAdapter
    }

    private fun showTaskInfo(info: SingleTask) {
        recycler_view!!.hide()
        iv_mb!!.show()
        tv_mb!!.show()
        tv_active!!.show()
        iv_active!!.show()
        iv_label!!.setImageResource(R.mipmap.label_task_receive)

        // A task with moeCoin 5 reads 萌币*5, and the active value line follows the same pattern.
        tv_mb!!.text = "萌币*${info.moeCoin}"
        tv_active!!.text = "活跃值*${info.activeValue}"
    }


    override fun onStart() {
        super.onStart()
        setDialogSize()
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    private fun setDialogSize() {
        dialog?.window?.run {
            val params = attributes

            if (mType == 0) {
                params?.gravity = Gravity.BOTTOM
            } else {
                params?.gravity = Gravity.CENTER
            }
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The width leaves 37dp on each side. On a 1080px screen where dp2px(37f) is 111, the
            // width is 1080 - 222 = 858px.
            params?.width = ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(37f)
            // The y offset of 63 is in pixels and is applied with whichever gravity was chosen
            // above.
            params?.y = 63

            attributes = params
        }

    }


    companion object {

        //点击的是任务
        var TASK = "TASK"
            private set
        //点击的是宝箱
        var BOX = "BOX"
            private set


        /**
         * type :
         * 0:日子任务，从底部划出
         * 1:周任务，从屏幕至中出现
         */
        fun newInstance(type: Int = 0): TaskReceiveFragment {
            return TaskReceiveFragment().apply {
                arguments = Bundle().apply {
                    putInt(IntentParamKey.TYPE.name, type)
                }
            }
        }
    }
}
