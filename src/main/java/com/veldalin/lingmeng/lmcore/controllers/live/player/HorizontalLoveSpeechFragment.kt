/*
 * Lets the user edit a short message in a dialog and hands it back through an
 * AddLoveSpeechViewModel shared with the host activity. Each onResume fetches that view model and
 * observes its loveMsg to fill input_text, then about 100 ms later focuses the field and opens the
 * keyboard. Tapping rightText posts the typed text to loveMsg and dismisses, and dismiss hides the
 * keyboard and drops the pending focus callback first.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.Context
import android.view.KeyEvent
import android.view.View.OnKeyListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.AddLoveSpeechViewModel
import kotlinx.android.synthetic.main.fragment_add_love_speech.*

/**
 * 编辑爱心寄语-横屏
 */
class HorizontalLoveSpeechFragment :BaseDialogFragment() {

    companion object {
        fun newInstance(): HorizontalLoveSpeechFragment {
            val fragment = HorizontalLoveSpeechFragment()
            return fragment
        }
    }

    override fun initViews() {

        input_text.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // 拦截回车键
        input_text.setOnKeyListener(OnKeyListener { v, keyCode, event ->
            return@OnKeyListener if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Returning true consumes the key, so Enter never inserts a line break; both down
                // and up events are consumed because the event action is not checked.
                true
            } else false
        })
        rightText.setOnClickListener {
            val text = input_text.text.toString()
            logger.info("当前的内容：$text")
            loveViewModel.loveMsg.postValue(text)
            dismiss()
        }
    }

    override fun needFullScreen(): Boolean {
        return false;
    }

    override fun onStart() {
        super.onStart()
        customDialogSize(80, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_love_speech;
    }

    // Assigned only in initViewModel, which runs from onResume, so reading it before the first
    // onResume throws.
    lateinit var loveViewModel: AddLoveSpeechViewModel;

    private fun initViewModel() {
        // Scoping to the activity lets the text outlive this dialog and be read by others in the
        // same activity; activity!! throws if the fragment is detached.
        loveViewModel = ViewModelProviders.of(activity!!).get(AddLoveSpeechViewModel::class.java)
        loveViewModel.loveMsg.observe(this, Observer {
            if (it != null) {
                input_text.setText(it);
            }
        })
    }

    override fun onResume() {
        super.onResume()
        initViewModel()
        rootContainer?.postDelayed({
            if (input_text != null) {
                input_text.requestFocus()
                ScreenUtils.showSoftInput(input_text)
            }
        }, 100)
    }

    override fun dismiss() {
        rootContainer?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        // A null token clears every pending message on that handler, including the delayed focus
        // runnable from onResume, so it cannot reopen the keyboard after the dialog closes.
        rootContainer?.handler?.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
