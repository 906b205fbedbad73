/*
 * Shows six boxes over an invisible number field that fills the view and takes the taps and
 * typing. Every text change redraws the boxes from the field's text, then tells the listener.
 * Reaching six digits also reports that input is finished. The field's text is the only stored
 * password; the boxes only display it.
 */
package com.veldalin.lingmeng.common.widgets.gridpasswordview

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 格子密码输入框：每格一个数字，输满后回调 onInputFinish
 */
class GridPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnPasswordChangedListener {
        fun onTextChanged(psw: String?)

        fun onInputFinish(psw: String?)
    }

    private val mPasswordLength = 6
    private val mCells = ArrayList<TextView>()
    private val mInput = EditText(context)
    private var mListener: OnPasswordChangedListener? = null
    /**
     * Masked by default.
     */
    private var mPasswordVisible = false

    init {
        val row = LinearLayout(context)
        val density = resources.displayMetrics.density
        repeat(mPasswordLength) {
            val cell = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.parseColor("#F2F2F2"))
            }
            // Weight 1 with 0 width gives the six boxes equal widths. They are 44dp tall with 4dp
            // on each side.
            val params = LinearLayout.LayoutParams(0, (44 * density).toInt(), 1f)
            params.setMargins((4 * density).toInt(), 0, (4 * density).toInt(), 0)
            row.addView(cell, params)
            mCells.add(cell)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The transparent edit text above the cells takes the typing.
        mInput.inputType = InputType.TYPE_CLASS_NUMBER
        // The filter stops input at six digits, so extra keys do nothing.
        mInput.filters = arrayOf(InputFilter.LengthFilter(mPasswordLength))
        // A transparent colour, background and cursor leave only the boxes visible.
        mInput.setTextColor(Color.TRANSPARENT)
        mInput.setBackgroundColor(Color.TRANSPARENT)
        mInput.isCursorVisible = false
        // Added last, at full size, so it sits above the boxes and receives the taps.
        addView(mInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val psw = s?.toString() ?: ""
                // The boxes update before the listener is called, so the listener sees the new
                // display.
                showCells(psw)
                mListener?.onTextChanged(psw)
                // Fires every time the text reaches six digits, including after a delete and a
                // retype.
                if (psw.length == mPasswordLength) mListener?.onInputFinish(psw)
            }
        })
    }

    private fun showCells(psw: String) {
        // For example, "12" while masked shows two dots and then four empty boxes.
        mCells.forEachIndexed { i, cell -> cell.text = if (i >= psw.length) "" else if (mPasswordVisible) psw[i].toString() else "●" }
    }

    /** Digits shown as typed (true) or masked (false, the default). */
    fun setPasswordVisibility(visible: Boolean) {
        mPasswordVisible = visible
        showCells(mInput.text.toString())
    }

    fun clearPassword() {
        // This goes through the watcher, so the listener gets onTextChanged with an empty string.
        mInput.setText("")
    }

    fun setOnPasswordChangedListener(listener: OnPasswordChangedListener?) {
        mListener = listener
    }
}
