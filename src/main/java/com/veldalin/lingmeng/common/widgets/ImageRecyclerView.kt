/*
 * Ties the Fresco image pipeline's pause and resume to this list's scroll state.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * 图片列表：滑动时暂停 Fresco 加载图片，停下后继续
 */
class ImageRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // The pipeline can only be reached after Fresco is initialized, so before that scrolling
        // leaves loading alone.
        if (!Fresco.hasBeenInitialized()) return
        // Any state other than idle, dragging or settling, pauses loading; only idle resumes it.
        if (state == SCROLL_STATE_IDLE) {
            Fresco.getImagePipeline().resume()
        } else {
            Fresco.getImagePipeline().pause()
        }
    }
}
