/*
 * A dialog with a text field where a warning message is typed and sent to WarnAuthorPresenter for
 * the program id passed to newInstance. newInstance stores the id in the fragment arguments.
 * initViews reads it back, wires the cancel and confirm buttons and opens the soft keyboard on the
 * field. onCreateView prepares the dialog window before inflation, and onDismiss hides the
 * keyboard again.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.mvp.presenter.WarnAuthorPresenter

class WarnAnthorFragment: BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_warn_author
    companion object {
        /**
         * The id travels in the arguments bundle keyed by the enum name of PROGRAM_ID, so
         * initViews must read it with the same key.
         */
        fun newInstance(programId: Int): WarnAnthorFragment {
            val f = WarnAnthorFragment()
            val b = Bundle()
            b.putInt(IntentParamKey.PROGRAM_ID.name,programId)
            f.arguments = b
            return f
        }
    }

    /**
     * Stays 0 when arguments are missing or lack the key; it is widened to Long only when passed
     * to the presenter.
     */
    private var programId:Int = 0
    val mPresenter: WarnAuthorPresenter = WarnAuthorPresenter(this)
    override fun initViews() {

        arguments?.let {
            programId = it.getInt(IntentParamKey.PROGRAM_ID.name,0)
        }
        // post defers showing the keyboard until after initViews returns, so the requestFocus at
        // its end runs first and the field already has focus when showSoftInput is called.
        this.view!!.findViewById<EditText>(R.id.et).post {
            val inputManager =this@WarnAnthorFragment.activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.showSoftInput(this@WarnAnthorFragment.view!!.findViewById<EditText>(R.id.et), 0)
        }
        this.view!!.findViewById<TextView>(R.id.btn_cancel).onClickNew {
            this@WarnAnthorFragment.dismiss()
        }
        this.view!!.findViewById<TextView>(R.id.btn_certain).onClickNew {
            val text = this@WarnAnthorFragment.view!!.findViewById<EditText>(R.id.et).text.toString().trim()
            // The text is trimmed first, so input made only of spaces counts as empty and produces
            // the toast instead of a presenter call.
            if (StringHelper.isNotEmpty(text)){
                mPresenter.warningAnchor(programId.toLong(),text)
            }else{
                ToastUtils.show("警告内容不能为空，请输入")
            }
        }
        view!!.findViewById<EditText>(R.id.et).requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is set up before super inflates the layout, since a window feature has to be
        // requested before content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A fully transparent ARGB color, so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * Hides the soft keyboard that initViews opened before the base class handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        activity?.let {
            ScreenUtils.hideSoftInput(it) }
        super.onDismiss(dialog)
    }

}
