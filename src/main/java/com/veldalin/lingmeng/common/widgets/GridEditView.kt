/*
 * Shows typed text in a row of 48dp cells, one character each. An invisible EditText covering the
 * whole view takes the input, and its watcher copies each character into the matching cell. The
 * listener hears inputComplete when every cell is filled and deleteContent when the text got
 * shorter. showView puts hint characters in the cells.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldalin.lingmeng.common.R

/**
 * 格子文字输入框：每格一个字，填满时回调 inputComplete，删减时回调 deleteContent
 */
class GridEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface InputCompleteListener {
        fun inputComplete()

        fun deleteContent()
    }

    /**
     * Number of cells, and also the input's maximum length.
     */
    private val mCount = 2
    private val mCells = ArrayList<TextView>()
    private val mInput = EditText(context)
    private var mListener: InputCompleteListener? = null
    /**
     * Length before the current change. It is recorded in beforeTextChanged and compared in
     * afterTextChanged.
     */
    private var mLastLength = 0

    /**
     * 已输入的文字
     */
    val testInfo: String
        get() = mInput.text.toString()

    init {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER
        val size = (48 * resources.displayMetrics.density).toInt()
        repeat(mCount) {
            val cell = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.parseColor("#F2F2F2"))
            }
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(size / 8, 0, size / 8, 0)
            row.addView(cell, params)
            mCells.add(cell)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mInput.id = R.id.etGridEditView
        // Limits input to mCount characters, so the text never outruns the cells.
        mInput.filters = arrayOf(InputFilter.LengthFilter(mCount))
        // Transparent text and background with no cursor leave the cells as the only visible
        // input.
        mInput.setTextColor(Color.TRANSPARENT)
        mInput.setBackgroundColor(Color.TRANSPARENT)
        mInput.isCursorVisible = false
        addView(mInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mLastLength = s?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                mCells.forEachIndexed { i, cell -> cell.text = if (i < text.length) text[i].toString() else "" }
                // For example, with 2 cells, typing the second character calls inputComplete, and
                // deleting one from "ab" leaves length 1 < 2 and calls deleteContent. A change
                // that leaves the text short but not shorter calls neither.
                if (text.length == mCount) mListener?.inputComplete() else if (text.length < mLastLength) mListener?.deleteContent()
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener?) {
        mListener = listener
    }

    /**
     * 在格子里显示提示文字(当前的标识)
     */
    fun showView(hint: String) {
        // Hint characters beyond the cell count are ignored, and cells past the hint's end get an
        // empty hint.
        mCells.forEachIndexed { i, cell -> cell.hint = if (i < hint.length) hint[i].toString() else "" }
    }

    fun clearAll() {
        // Goes through the watcher, so the cells empty and deleteContent fires if there was text.
        mInput.setText("")
    }

    fun closeKeyBoard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(mInput.windowToken, 0)
    }
}
