/*
 * Base dialog whose show call skips a second display and any display after the manager's state is
 * saved. isShowing is set just before super.show and cleared in onStop. While it is set, or while
 * the fragment is added, later show calls are only logged. Exceptions from showing are reported
 * rather than thrown.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.fragment.app.FragmentManager

import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.ULog
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment

import java.util.logging.Logger

open class RxBaseDialogFragment : RxAppCompatDialogFragment() {
        protected var logger: Logger = ULog.getLogger("RxBaseDialogFragment")

        override fun onStop() {
            super.onStop()
            // Clearing the flag here lets a stopped dialog be shown again.
            isShowing = false
        }

        private var isShowing = false
        override fun show(manager: FragmentManager, tag: String?) {
            try {
                // 这里重写show的方法，避免出现Can not perform this action after onSaveInstanceState
                if (isAdded || isShowing) {
                    logger.info("当前的已经添加 不再处理")
                } else if (!manager.isStateSaved) {
                    isShowing = true
                    super.show(manager, tag)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                reportCrash("显示所有的dialogFragment的时候报错 ", e)
            }
        }
}
