/*
 * Wraps a child view in a full-width, wrap-content FrameLayout and defers loading until attach:
 * each attach adds the child if needed, then calls requestData when params are non-null.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.lazyviewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout


abstract class LazyPagerItemView<PARAMS>(var mContext: Context, childView: View, var params: PARAMS?) : FrameLayout(mContext) {

    var childView: View? = childView

    init {
        layoutParams = ViewGroup.LayoutParams(-1, -2)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The identity check keeps a re-attached wrapper from adding its own child twice.
        if (childView != null && childView?.parent !== this) {
            addMView()
        }

        params?.let {
            requestData(it)
        }

    }

    private fun addMView() {
        addView(childView)
    }

    abstract fun requestData(params: PARAMS)
}
