/*
 * Shows a centered dialog with one text input and passes that text to and from the host activity
 * through an activity-scoped AddLoveSpeechViewModel. The ViewModel's loveMsg fills the input when
 * it holds a value, and the confirm button posts the input back to loveMsg. The Enter key is
 * swallowed, the keyboard is shown shortly after resume, and it is hidden again on dismiss.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.AddLoveSpeechViewModel

class AddLoveSpeechFragment : BaseDialogFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is looked up in onCreate, so the fragment must already be attached to an
        // activity. LiveData only delivers to this observer once the fragment is started, after
        // its view has been created.
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        this.customDialogSize(Gravity.CENTER, 20, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    lateinit var loveViewModel: AddLoveSpeechViewModel

    companion object {
        fun newInstance(): AddLoveSpeechFragment {
            val fragment = AddLoveSpeechFragment()
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_love_speech
    }

    override fun initViews() {
        this.view!!.findViewById<EditText>(R.id.input_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                logger.info("当前的内容数目：" + s.length)
                // The counter shows 15 minus the current length. For example, 4 characters shows
                // 11. At 16 or more characters the value is negative and the label keeps whatever
                // it was last set to.
                val reminderCount = (15 - s.length)
                if (reminderCount >= 0) {
                    val text = "$reminderCount"
                    val textView = view!!.findViewById<TextView>(R.id.text_number)
                    textView.text = text
                }
            }
        })
        // Returning true consumes Enter, so no line break is inserted. Every other key returns
        // false and reaches the EditText normally.
        this.view!!.findViewById<EditText>(R.id.input_text).setOnKeyListener { v, keyCode, event ->
            //如果是ENTER，在这里拦截
            keyCode == KeyEvent.KEYCODE_ENTER
        }
        //确认按钮
        val rightText = this.view!!.findViewById<TextView>(R.id.rightText)
        rightText.setOnClickListener {
            val msg = view!!.findViewById<EditText>(R.id.input_text).text.toString()
            logger.info("当前的内容：" + msg)
            // postValue hands the text to the shared ViewModel, so other observers of the same
            // activity receive it after the dialog has closed.
            loveViewModel.loveMsg.postValue(msg)
            dismiss()
        }
        val cancelText = this.view!!.findViewById<TextView>(R.id.cancelText)
        cancelText.setOnClickListener { dismiss() }

    }

    /**
     * 设置输入框的内容(从ViewModel中获取)
     */
    private fun initViewModel() {
        loveViewModel = ViewModelProviders.of(activity!!).get(AddLoveSpeechViewModel::class.java)
        loveViewModel.loveMsg.observe(this, Observer {
            if (it != null) {
                //收到消息
                view!!.findViewById<EditText>(R.id.input_text).setText(it)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The keyboard request runs 100 ms later on the root container's message queue. It is
        // skipped entirely when rootContainer is null.
        rootContainer?.postDelayed({
            if (view!!.findViewById<EditText>(R.id.input_text) != null)
                ScreenUtils.showSoftInput(view!!.findViewById<EditText>(R.id.input_text))
        }, 100)
    }

    override fun dismiss() {
        if (rootContainer != null) {
            // The keyboard is hidden through the root container's window token before
            // super.dismiss tears the dialog window down.
            val imm: InputMethodManager = rootContainer!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(rootContainer!!.windowToken, 0)
        }
        super.dismiss()
    }
}
