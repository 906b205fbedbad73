/*
 * A modal alert built from the dialog_not_enough layout, with a title, a message, two action items
 * and a cancel item. initView binds the five text views and initEvents routes their clicks to
 * onClick. showAction1 then fills the texts, stores a MyDialogCallback and shows the dialog. Both
 * showAction1 and initEvents dereference the bound views with !!, so they throw if initView has
 * not run first.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.lmcore.R

class VerticalAlertDialog(context: Activity, themeResId: Int? = R.style.Alert_Dialog, dwto: Boolean = true) : AppBaseDialog(context, dwto, themeResId!!), View.OnClickListener {

    /**
     * Secondary constructor keeps the Alert_Dialog theme and lets callers choose only whether a
     * touch outside dismisses the dialog.
     */
    constructor(context: Activity, dissmissWhenTouchOutSide: Boolean = true) : this(context, R.style.Alert_Dialog, dissmissWhenTouchOutSide)

    private var titleText: TextView? = null
    private var msgText: TextView? = null

    private var action1: TextView? = null
    private var action2: TextView? = null

    private var cancelText: TextView? = null

    private var callback: MyDialogCallback? = null


    override fun getLayoutId(): Int = R.layout.dialog_not_enough

    override fun initView() {
        titleText = window?.findViewById<TextView>(R.id.dialog_title) as TextView
        msgText = window?.findViewById<TextView>(R.id.dialog_content) as TextView
        action1 = window?.findViewById<TextView>(R.id.dialog_item_1) as TextView
        action2 = window?.findViewById<TextView>(R.id.dialog_item_2) as TextView
        cancelText = window?.findViewById<TextView>(R.id.dialog_cancel) as TextView
    }

    override fun initEvents() {

        cancelText!!.setOnClickListener(this)
        action1!!.setOnClickListener(this)
        action2!!.setOnClickListener(this)

    }

    /**
     * Each call replaces the stored callback, so clicks run the handlers from the most recent
     * call.
     */
    fun showAction1(
            callback: MyDialogCallback, message: String, item1: String= "", item2: String = "", cancel: String = "取消", title: String = "温馨提示") {

        this.titleText!!.text = title
        this.msgText!!.text = message
        this.action1!!.text = item1
        this.action2!!.text = item2
        // The second item is made visible on every call, so it still shows when item2 keeps its
        // empty default.
        this.action2!!.visibility = View.VISIBLE
        this.cancelText!!.text = cancel

        this.callback = callback
        show()

    }


    /**
     * Clicks on the three registered views run the matching lambda; with no callback stored, the
     * ?. calls skip it and dismiss() still runs.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_cancel -> callback?.onCancel?.invoke()
            R.id.dialog_item_1 -> callback?.onAction1?.invoke()
            R.id.dialog_item_2 -> callback?.onAction2?.invoke()
        }
        dismiss()
    }


    /**
     * Every lambda defaults to a no-op, so callers pass only the handlers they need, for example
     * MyDialogCallback(onAction1 = { ... }).
     */
    class MyDialogCallback(val onCancel:() ->Unit = {},val onAction1:() -> Unit = {},val onAction2:() -> Unit = {})

    override fun initData() {

    }
}
