/*
 * Shows a bottom-anchored menu of message actions: confirming the first option sets readState on
 * the activity's ChatViewModel to true, the second opens a routed push-settings screen, and the
 * third only closes the dialog. Every action closes the dialog once it has run.
 */
package com.veldalin.lingmeng.chat.dialogfragments

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.ChatViewModel
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable

/**
 * 消息更多
 */
class MsgMoreDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_msg_more

    private var viewModel: ChatViewModel? = null

    override fun onStart() {
        super.onStart()
        // Setting dimAmount to 0 leaves the screen behind the dialog undimmed, and the layout call
        // pins it to the bottom at full width with content height.
        dialog?.window?.let {
            val windowParams = it.attributes
            windowParams?.dimAmount = 0.0f
            it.attributes = windowParams
            setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        requireView().findViewById<LinearLayout>(R.id.ll_root).apply {
            setViewBgDrawable("#ffffff", 15, ViewOperators.TOP)
        }
        requireView().findViewById<TextView>(R.id.btn_msg).onClickNew {
            activity?.let {
                val dialog = MyAlertDialog(it)
                // Only the right-hand button gets a callback, so readState changes only after the
                // user confirms in the alert.
                dialog.showAlertWithOKAndCancel(resources.getString(R.string.sure_read), MyAlertDialog.MyDialogCallback(onRight = {
                    viewModel?.readState?.value = true
                    dismiss()
                }))
            }
        }
        requireView().findViewById<TextView>(R.id.btn_setting).onClickNew {
            ARouter.getInstance().build("/lmcore/activity/PushSettingActivity").navigation()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew {
            dismiss()
        }
        // The ViewModel is scoped to the host activity, so its readState is the same one the
        // activity can observe.
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(ChatViewModel::class.java)
        }

    }
}
