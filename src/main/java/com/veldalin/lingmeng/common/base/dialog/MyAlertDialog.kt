/*
 * Wraps one dialog_my_alert layout whose parts are shown or hidden per call. Every public show
 * method funnels into showAlert, which sets the texts, hides parts whose text is null, stores the
 * callback and shows the dialog. A click on either button runs the matching callback and then
 * dismisses. The Any and Spannable variants forward the same arguments.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show

/**
 * 通用提示框：标题、内容、取消和确定按钮。文字为 null 的部分不显示。
 */
class MyAlertDialog(context: Activity, dissmissWhenTouchOutSide: Boolean = true) :
    AppBaseDialog(context, dissmissWhenTouchOutSide, R.style.Alert_Dialog) {

    /**
     * Replaced on each show call; with a null callback, clicks only dismiss.
     */
    private var callback: MyDialogCallback? = null
    private var titleText: TextView? = null
    private var msgText: TextView? = null
    private var fgxView: View? = null
    private var cancelText: TextView? = null
    private var rightText: TextView? = null

    override fun getLayoutId() = R.layout.dialog_my_alert

    /**
     * A field stays null if the window lacks its id, and every use of these fields is null-safe.
     */
    override fun initView() {
        titleText = window?.findViewById(R.id.titleText)
        msgText = window?.findViewById(R.id.msgText)
        fgxView = window?.findViewById(R.id.fgxView)
        cancelText = window?.findViewById(R.id.cancelText)
        rightText = window?.findViewById(R.id.rightText)
    }

    override fun initData() {

    }

    override fun initEvents() {
        cancelText?.setOnClickListener(this)
        rightText?.setOnClickListener(this)
    }

    /**
     * The callback runs before dismiss, so the dialog is still open inside it; both buttons close
     * it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelText -> callback?.onCancel?.invoke()
            R.id.rightText -> callback?.onRight?.invoke()
        }
        dismiss()
    }

    /**
     * 只有确定按钮
     */
    fun showAlertWithOK(message: CharSequence, callback: MyDialogCallback? = null, title: String? = null, okText: String = "确认") {
        // The cancel text is null, so the cancel button and divider are hidden; the back key and
        // an outside touch can close the dialog.
        showAlert(message, callback, title, okText, null, true, true)
    }

    fun showAlertWithOKAny(message: CharSequence, callback: MyDialogCallback? = null, title: String? = null, okText: String = "确认") {
        showAlertWithOK(message, callback, title, okText)
    }

    /**
     * 确定和取消按钮，hasTitle 为 true 时标题默认为"提示"
     */
    fun showAlertWithOKAndCancel(message: CharSequence, callback: MyDialogCallback?,
                                 title: String? = null, okText: String? = "确认", cancelText: String? = "取消",
                                 hasTitle: Boolean = true, isCanceledOnTouchOutside: Boolean = true) {
        // With hasTitle true, a null title becomes "提示"; with hasTitle false, no title shows
        // whatever was passed. Null button texts fall back to the defaults, so both buttons always
        // show.
        showAlert(message, callback, if (hasTitle) title ?: "提示" else null,
                okText ?: "确认", cancelText ?: "取消", true, isCanceledOnTouchOutside)
    }

    fun showAlertWithOKAndCancelAny(message: CharSequence, callback: MyDialogCallback?,
                                    title: String? = null, okText: String? = "确认", cancelText: String? = "取消",
                                    hasTitle: Boolean = true, isCanceledOnTouchOutside: Boolean = true) {
        showAlertWithOKAndCancel(message, callback, title, okText, cancelText, hasTitle, isCanceledOnTouchOutside)
    }

    /**
     * 自定义各部分是否显示，title 为 null 时不显示标题
     */
    fun showAlertCustom(message: CharSequence, callback: MyDialogCallback?,
                        hasOk: Boolean = true, okText: String? = "确认",
                        hasCancel: Boolean = true, cancelText: String? = "取消",
                        title: String? = null, cancelable: Boolean = true, outSideCancelable: Boolean = true) {
        // hasOk or hasCancel set to false hides that button even when text is given; for example,
        // hasCancel false yields a single confirm button with no divider.
        showAlert(message, callback, title,
                if (hasOk) okText ?: "确认" else null,
                if (hasCancel) cancelText ?: "取消" else null,
                cancelable, outSideCancelable)
    }

    fun showAlertCustomWithSpannable(message: CharSequence, callback: MyDialogCallback?,
                                     hasOk: Boolean = true, okText: String? = "确认",
                                     hasCancel: Boolean = true, cancelText: String? = "取消",
                                     title: String? = null, cancelable: Boolean = true, outSideCancelable: Boolean = true) {
        showAlertCustom(message, callback, hasOk, okText, hasCancel, cancelText, title, cancelable, outSideCancelable)
    }

    /**
     * 设置按钮文字颜色，在 show 之后调用
     */
    fun setButtonColor(okColor: Int, cancelColor: Int) {
        rightText?.setTextColor(okColor)
        cancelText?.setTextColor(cancelColor)
    }

    /**
     * cancelable governs the back key; outSideCancelable governs touches outside the dialog.
     */
    private fun showAlert(message: CharSequence, callback: MyDialogCallback?, title: String?,
                          okText: String?, noText: String?, cancelable: Boolean, outSideCancelable: Boolean) {
        setText(titleText, title)
        msgText?.text = message
        setText(rightText, okText)
        setText(cancelText, noText)
        // The divider sits between the two buttons, so it shows only when both do.
        if (okText != null && noText != null) fgxView?.show() else fgxView?.hide()
        // Stored just before show, so onClick uses the callback of the latest call.
        this.callback = callback
        setCancelable(cancelable)
        setCanceledOnTouchOutside(outSideCancelable)
        show()
    }

    /**
     * Null text hides the view; any other text, even empty, shows it.
     */
    private fun setText(view: TextView?, text: String?) {
        if (text == null) {
            view?.hide()
        } else {
            view?.show()
            view?.text = text
        }
    }

    /**
     * Each handler may be left out. A single trailing lambda is the confirm action.
     */
    class MyDialogCallback(val onCancel: (() -> Unit)? = {}, val onRight: () -> Unit = {})
}
