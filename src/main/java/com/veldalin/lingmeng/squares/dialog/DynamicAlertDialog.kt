/*
 * Shows a dialog with a message text: initView caches the message TextView from the dialog window,
 * and showDialog writes the text into it and then shows the dialog.
 */
package com.veldalin.lingmeng.squares.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.squares.R

class DynamicAlertDialog(
    context: Activity,
    themeResId: Int? = R.style.BlackDialog,
    dissmissWhenTouchOutSide: Boolean = true
) : AppBaseDialog(context, dissmissWhenTouchOutSide, themeResId!!) {

    // Single-argument form does not dismiss on outside touch
    constructor(context: Activity) : this(context, R.style.BlackDialog, false)

    private var tvMsg: TextView? = null

    override fun getLayoutId(): Int  = R.layout.dialog_dynamic_delete_loading

    override fun initView() {
        tvMsg = window?.findViewById(R.id.tvDynamicMsg)
    }

    override fun initData() {

    }

    /**
     * If initView has not found tvMsg yet, the text is skipped but the dialog still shows.
     */
    fun showDialog(msg: String){
        tvMsg?.text = msg
        show()
    }

    override fun initEvents() {
    }

    override fun onClick(v: View) {
    }

}
