/*
 * Abstract dialog base that builds its content in the constructor and fills it in onCreate.
 * getLayoutId and initView run during init, before subclass properties are initialized. initData
 * and initEvents run later, on first creation. The owning Activity is held weakly. show registers
 * the dialog through holdDialog and displays it only while the Activity is reachable and not
 * finishing.
 */
package com.veldalin.lingmeng.common.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.veldalin.lingmeng.common.suger.holdDialog
import com.veldalin.lingmeng.common.suger.reportCrash
import java.lang.ref.WeakReference

abstract class AppBaseDialog(context: Activity, dissmiss: Boolean, themeResId: Int) : Dialog(context, themeResId), View.OnClickListener {

    /**
     * A weak reference, so an open dialog does not keep a destroyed Activity in memory.
     */
    private val activity: WeakReference<Activity> = WeakReference<Activity>(context)
    private var dissmissWhenTouchOutSide = true

    /**
     * Theme 0 selects the Dialog default theme, and outside-touch dismissal defaults to true.
     */
    constructor(context: BaseActivity, dissmissWhenTouchOutSide: Boolean = true) : this(context, dissmissWhenTouchOutSide, 0)


    init {
        dissmissWhenTouchOutSide = dissmiss

        val window = getWindow()
        when (window) {
            null -> throw NullPointerException()
            else -> {
                window.setContentView(getLayoutId())
                initView()
                // One flag controls both back-key cancel and dismissal on an outside touch.
                setCancelable(dissmissWhenTouchOutSide)
                setCanceledOnTouchOutside(dissmissWhenTouchOutSide)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initEvents()
    }

    protected abstract fun initEvents()

    protected abstract fun initData()

    protected abstract fun initView()

    protected abstract fun getLayoutId(): Int

    override fun show() {
        val act = activity.get()
        if (act == null) {
            // If the Activity has been collected, this reports the current stack trace and skips
            // showing the dialog.
            reportCrash("弹出框的context 不是 Activity $context ${Exception().stackTrace.map { it.toString() }}")
            return
        }
        act.holdDialog(this)
        // holdDialog has already run at this point, but display is skipped when the Activity is
        // finishing.
        if (!act.isFinishing) {
            super.show()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }


}
