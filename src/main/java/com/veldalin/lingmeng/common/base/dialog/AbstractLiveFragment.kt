/*
 * Dialog fragment base that logs both attach callbacks and, once the base onStart has run, has
 * each subclass size its window through setWindowConfig.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.app.Activity
import android.content.Context

import com.veldalin.lingmeng.common.base.BaseDialogFragment

/**
 * 直播间 DialogFragment 窗口设置
 */
abstract class AbstractLiveFragment : BaseDialogFragment() {

    override fun onAttach(context: Context) {
        logger.info("AbstractLiveFragment onAttach context")
        super.onAttach(context)
    }

    override fun onAttach(activity: Activity) {
        logger.info("AbstractLiveFragment onAttach activity")
        super.onAttach(activity)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart on every start, so the subclass's window settings are applied
        // last.
        setWindowConfig()
    }

    /**
     * 设置窗口大小
     */
    abstract fun setWindowConfig()
}
