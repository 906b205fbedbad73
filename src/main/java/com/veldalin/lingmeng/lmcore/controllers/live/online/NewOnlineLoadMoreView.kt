/*
 * Custom load-more footer for a list that shows its own end-of-list text. It supplies the
 * load-more layout and the ids of its loading, fail and end views. When the status is STATUS_END,
 * it replaces the end view's text with endContent. While endContent is empty, it shows the
 * brvah_load_end string instead.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

class NewOnlineLoadMoreView : LoadMoreView() {

    /**
     * Set through setEndContent; an empty value falls back to the default end string.
     */
    private var endContent: String = "" //结束提示文案

    override fun getLayoutId(): Int {
        return R.layout.brvah_quick_view_load_more

    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }

    fun setEndContent(content: String) {
        endContent = content
    }

    fun getEndContent() = endContent

    override fun convert(holder: BaseViewHolder?) {
        // The base convert runs first, and the end text is rewritten afterwards, only for
        // STATUS_END.
        super.convert(holder)

        try {
            //替换文本
            if (loadMoreStatus == LoadMoreView.STATUS_END) {

                holder?.let {
                    val endView = it.getView<FrameLayout>(loadEndViewId)
                    // Only the first child of the end container is checked; if it is missing or
                    // not a TextView, the layout's own text stays.
                    val textView = if (endView != null && endView.childCount > 0) {
                        endView.getChildAt(0)
                    } else {
                        null
                    }
                    if (textView is TextView) {
                        if (endContent.isEmpty())
                            textView.text = GlobalUtils.getString(R.string.brvah_load_end)
                        else
                            textView.text = endContent
                    }

                }
            }
        } catch (ex: Exception) {
            // Any exception is printed and swallowed, so a layout mismatch leaves the footer as
            // the base class drew it.
            ex.printStackTrace()
        }

    }
}
