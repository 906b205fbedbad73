/*
 * A SeekBar subclass with an overloaded Kotlin constructor that adds no behaviour of its own.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class VerticalSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SeekBar(context,attrs)
