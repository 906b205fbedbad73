/*
 * Confirmation dialog with an optional title, a message, an optional checkbox with a tip text, and
 * cancel and confirm buttons separated by a divider. initView looks up the views in the window.
 * showAlertCustom sets their visibility and texts from its flags, stores the callback, sets
 * cancelability and shows the dialog. initEvents sends button clicks to onClick, which calls
 * onCancel or onRight and then dismisses. Checkbox changes go to onCheck. Because the handlers
 * read the callback field when an event fires, the callback from the most recent showAlertCustom
 * call is the one used. The two set...ButtonType methods return the dialog for chaining and
 * dereference views with !!, so they need initView to have run first.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ULog

class MyAlertCheckDialog(context: Activity, themeResId: Int? = R.style.Alert_Dialog, dwto: Boolean = true) : AppBaseDialog(context, dwto, themeResId!!) {
    private val logger = ULog.getLogger("MyAlertCheckDialog")
    /**
     * Starts as an instance with empty handlers, so events before any showAlertCustom call do
     * nothing beyond the dismiss in onClick.
     */
    private var callback: MyDialogCallback? = MyDialogCallback()
    private var titleText: TextView? = null
    private var fgxView: View? = null
    private var msgText: TextView? = null
    private var checkBox: AppCompatCheckBox? = null
    private var checkTips: TextView? = null
    private var rightText: TextView? = null
    private var cancelText: TextView? = null

    /**
     * Fixes the theme to Alert_Dialog, so callers pass only the outside-touch flag.
     */
    constructor(context: Activity, dissmissWhenTouchOutSide: Boolean = true) : this(context, R.style.Alert_Dialog, dissmissWhenTouchOutSide)

    override fun getLayoutId() = R.layout.alert_dialog_with_check

    override fun initView() {
        ULog.getLogger("MyAlertDialog").info("MyAlertDialog intiView")
        titleText = window?.findViewById<TextView>(R.id.titleText)
        fgxView = window?.findViewById<View>(R.id.fgxView)
        msgText = window?.findViewById<TextView>(R.id.msgText)
        checkBox = window?.findViewById<AppCompatCheckBox>(R.id.check_box)
        checkTips = window?.findViewById<TextView>(R.id.check_tips)
        rightText = window?.findViewById<TextView>(R.id.rightText)
        cancelText = window?.findViewById<TextView>(R.id.cancelText)
    }

    fun showAlertCustom(message: String,
                        callback: MyDialogCallback? = MyDialogCallback(),
                        hasCheck: Boolean = true, checkMessage: String = "确定选中吗",
                        hasOk: Boolean = true, okText: String = "确认",
                        hasNo: Boolean = true, noText: String = "取消",
                        hasTitle: Boolean = false, title: String = "提示",
                        cancelable: Boolean = true) {

        when {
            // The checkbox and its tip are always shown or hidden together. The tip text is only
            // updated when the checkbox is shown.
            hasCheck -> {
                checkBox?.show()
                checkTips?.show()
                checkTips?.text = checkMessage
            }
            else -> {
                checkBox?.hide()
                checkTips?.hide()
            }
        }
        fgxView?.show()
        when {
            hasOk -> {
                rightText?.show()
                rightText?.text = okText
            }
            else -> {
                // The divider is hidden whenever either button is hidden. It is shown again at the
                // start of each call, so a later call with both buttons shows it.
                rightText?.hide()
                fgxView?.hide()
            }
        }
        when {
            hasNo -> {
                cancelText?.show()
                cancelText?.text = noText
            }
            else -> {
                cancelText?.hide()
                fgxView?.hide()
            }
        }
        when {
            // The message is set in both branches. hasTitle only decides whether the title view is
            // shown and filled.
            hasTitle -> {
                titleText?.show()
                titleText?.text = title
                msgText?.text = message
            }
            else -> {
                titleText?.hide()
                msgText?.text = message
            }
        }
        // A null callback is accepted. The buttons then only dismiss and checkbox changes call
        // nothing.
        this.callback = callback
        setCancelable(cancelable)
        show()
    }

    /**
     * 配置取消按钮
     * @param content 内容文字
     * @param color 文字颜色
     * @return MyAlertCheckDialog
     */
    fun setCancelButtonType(content: String = "取消", color: Int = context.resources.getColor(R.color.black_333), isShow: Boolean = true): MyAlertCheckDialog {
        // Hiding the cancel button also hides the divider. Showing it again does not restore the
        // divider; only a later showAlertCustom call does.
        if (!isShow) {
            cancelText!!.visibility = View.GONE
            fgxView!!.visibility = View.GONE
            return this
        }
        cancelText!!.visibility = View.VISIBLE
        cancelText!!.text = content
        cancelText!!.setTextColor(color)
        return this
    }

    /**
     * 配置确定按钮
     * @param content 内容文字
     * @param color 文字颜色
     * @return MyAlertCheckDialog
     */
    fun setConfirmButtonType(content: String = "确定", color: Int = context.resources.getColor(R.color.black_333), isShow: Boolean = true): MyAlertCheckDialog {
        // Like setCancelButtonType, hiding the confirm button also hides the divider, and showing
        // it leaves the divider as it was.
        if (!isShow) {
            rightText?.visibility = View.GONE
            fgxView?.visibility = View.GONE
            return this
        }
        rightText!!.visibility = View.VISIBLE
        rightText!!.text = content
        rightText!!.setTextColor(color)
        return this
    }

    override fun initEvents() {
        cancelText!!.setOnClickListener(this)
        rightText!!.setOnClickListener(this)
        // Reports each checked-state change, including ones made by the user before a button is
        // tapped.
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            logger.info("isChecked=$isChecked")
            callback?.onCheck?.invoke(isChecked)
        }

    }

    /**
     * Both buttons close the dialog after their handler runs. For example, tapping rightText calls
     * onRight and then dismiss. A view with another id that uses this listener skips both handlers
     * but is still dismissed.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelText ->
                //取消回调
                callback?.onCancel?.invoke()
            R.id.rightText ->
                //确定回调
                callback?.onRight?.invoke()
        }
        dismiss()
    }

    override fun initData() {

    }

    /**
     * Each handler defaults to an empty lambda, so callers pass only the ones they need, such as
     * MyDialogCallback(onRight = { ... }).
     */
    class MyDialogCallback(val onCancel: () -> Unit = {}, val onRight: () -> Unit = {}, val onCheck: (Boolean) -> Unit = {})

}
