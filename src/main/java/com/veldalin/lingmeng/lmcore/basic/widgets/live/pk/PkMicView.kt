/*
 * Inflates the PK overlay layout; hidePkPropsData2 resets both PkPropView2 children and removes
 * them from layout.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live.pk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.lmcore.R

/**
 * PK 连麦时两个主播画面上的信息层：两边的道具
 */
class PkMicView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pk_mic, this)
    }

    /** PK 结束后隐藏两边的道具 */
    fun hidePkPropsData2() {
        // Each side is reset before it is hidden, so showing it again starts from the reset state.
        findViewById<PkPropView2>(R.id.pkPropViewLeft).run {
            reset()
            visibility = View.GONE
        }
        findViewById<PkPropView2>(R.id.pkPropViewRight).run {
            reset()
            visibility = View.GONE
        }
    }
}
