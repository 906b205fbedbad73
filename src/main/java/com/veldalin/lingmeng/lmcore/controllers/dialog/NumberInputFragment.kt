/*
 * Bottom-sliding dialog that asks for a delay value in a single EditText and opens the keyboard
 * when shown. Cancel dismisses it. Confirm passes the fragment and the raw text to the listener
 * from setDismissListener and leaves dismissing to that listener, so without a listener confirm
 * does nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.trello.rxlifecycle3.components.support.RxDialogFragment

class NumberInputFragment : RxDialogFragment() {

    private var mDismissListener: FragmentCertainListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment creates the dialog before onCreateView and sets its content later, so the
        // title feature can still be removed here.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        return inflater.inflate(R.layout.dialog_recommend, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_title).text = "请输入延迟时间"

        // Posted so that the keyboard request runs after the view is attached, which showSoftInput
        // needs before it can take effect.
        requireView().findViewById<EditText>(R.id.et).post(Runnable {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(requireView().findViewById(R.id.et), InputMethodManager.RESULT_UNCHANGED_SHOWN)
        })


        requireView().findViewById<TextView>(R.id.btn_cancel).onClickNew{
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_certain).onClickNew{
            // The text is passed as typed and unchecked, so it may be empty or not a number; the
            // dialog stays open.
            mDismissListener?.onCertain(this@NumberInputFragment, requireView().findViewById<EditText>(R.id.et).text.toString())
        }
        // Focus goes to the input so that the keyboard opened above types into it.
        requireView().findViewById<EditText>(R.id.et).requestFocus()
    }

    fun setDismissListener(listener: FragmentCertainListener) {
        mDismissListener = listener
    }

    interface FragmentCertainListener {
        fun onCertain(fragment: NumberInputFragment,text:String)
    }


    companion object {


        fun newInstance(): NumberInputFragment {
            return NumberInputFragment()
        }

    }
}
