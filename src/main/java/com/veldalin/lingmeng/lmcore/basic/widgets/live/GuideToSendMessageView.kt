/*
 * Inflates view_guide_to_send_message into itself and adds no behaviour. @JvmOverloads lets it be
 * built from code or XML, with attributes optional.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.veldalin.lingmeng.lmcore.R

class GuideToSendMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs){
    init {
        LayoutInflater.from(context).inflate(R.layout.view_guide_to_send_message,this)
    }
}
