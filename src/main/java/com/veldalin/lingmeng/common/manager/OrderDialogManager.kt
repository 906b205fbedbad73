package com.veldalin.lingmeng.common.manager

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.commonviewmodel.OrderViewModel
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * Shows an activity's queued dialogs one at a time, lowest order() first: the next one comes when
 * the shown one is gone (OrderViewModel.popState). Dialogs with order() of 0 or less don't queue.
 */
class OrderDialogManager(private val activity: BaseActivity) {

    private val queue = mutableListOf<BaseDialogFragment>()

    private val viewModel: OrderViewModel = ViewModelProviders.of(activity).get(OrderViewModel::class.java)

    init {
        viewModel.popState.observe(activity, Observer {
            viewModel.mDispatchState = false
            showNext()
        })
        while (pending.isNotEmpty()) {
            addOrderDialogBean(pending.removeAt(0))
        }
    }

    fun addOrderDialogBean(dialog: BaseDialogFragment) {
        if (dialog.order() <= 0) {
            if (!activity.isFinishing) dialog.show(activity.supportFragmentManager, dialog.TAG)
            return
        }
        if (!queue.contains(dialog)) queue.add(dialog)
        queue.sortBy { it.order() }
        showNext()
    }

    /**
     * The dialog is being shown directly, so it leaves the queue.
     */
    fun checkAndRemoveOrderDialog(dialog: DialogFragment) {
        queue.remove(dialog)
    }

    private fun showNext() {
        if (viewModel.mDispatchState || queue.isEmpty()) return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        val next = queue.removeAt(0)
        viewModel.mDispatchState = true
        viewModel.dialog.value = next
        next.show(activity.supportFragmentManager, next.TAG)
    }

    companion object {

        /**
         * Dialogs waiting for a screen that can show them.
         */
        private val pending = mutableListOf<BaseDialogFragment>()

        /**
         * Queues the dialog on the activity in front; it waits for the next one when that is not
         * a BaseActivity.
         */
        fun addGlobalOrderDialog(dialog: BaseDialogFragment?) {
            dialog ?: return
            val activity = CommonInit.getInstance().getCurrentActivity() as? BaseActivity
            if (activity != null && !activity.isFinishing) {
                activity.addOrderDialog(dialog)
            } else if (!pending.contains(dialog)) {
                pending.add(dialog)
            }
        }

        fun release() {
            pending.clear()
        }
    }
}
