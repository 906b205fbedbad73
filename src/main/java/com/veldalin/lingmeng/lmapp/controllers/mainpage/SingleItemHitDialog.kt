/*
 * A one-button dialog built on AppBaseDialog. initView finds the title, content and button views
 * in the window, initEvents makes the dialog the button's click listener, and onClick runs the
 * stored callback. The text setters use safe calls, so while the views are still null they change
 * nothing.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.AppBaseDialog

/**
 * A notice with a title, a text and one button (the main screen's blacklist notice); the button
 * runs the callback.
 */
class SingleItemHitDialog(context: Activity, dismissWhenTouchOutSide: Boolean) : AppBaseDialog(context, dismissWhenTouchOutSide, R.style.Alert_Dialog) {

    /**
     * Does nothing until setCallBack replaces it.
     */
    private var callBack: () -> Unit = {}
    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var sureText: TextView? = null

    var isCancelable: Boolean = dismissWhenTouchOutSide
        /**
         * The JVM name keeps this setter from clashing with Dialog.setCancelable(Boolean). Setting
         * it applies the value to both back-key cancel and outside-touch cancel. The initial value
         * from the constructor only stores the field and does not run this setter.
         */
        @JvmName("setCancelableAndOutside") set(value) {
            field = value
            setCancelable(value)
            setCanceledOnTouchOutside(value)
        }

    override fun getLayoutId(): Int = R.layout.dialog_single_item_hit

    override fun initView() {
        titleText = window?.findViewById(R.id.titleText)
        contentText = window?.findViewById(R.id.contentText)
        sureText = window?.findViewById(R.id.sureText)
    }

    override fun initData() {
    }

    override fun initEvents() {
        sureText?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only the button is registered with this listener, so this runs on its taps.
        callBack()
    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    override fun setTitle(title: CharSequence?) {
        titleText?.text = title
    }

    fun setContentDedcription(content: String) {
        contentText?.text = content
    }

    fun setSureText(text: String) {
        sureText?.text = text
    }

    fun showAlertWithOK() {
        show()
    }
}
