/*
 * A WebView that draws its own 2dp horizontal ProgressBar as a child and drives it from page-load
 * progress through the inner WebChromeClient. The same client forwards page titles to an optional
 * WebViewTitleChange listener. onScrollChanged moves the bar to the current scroll offset, so it
 * stays at the top edge of the visible area. The listener is dropped when the view is detached
 * from the window.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

class ProgressWebView : WebView {
    private var progressBar: ProgressBar? = null
    private var webViewTitleChange: WebViewTitleChange? = null

    fun setWebViewTitleChange(webViewTitleChange: WebViewTitleChange?) {
        this.webViewTitleChange = webViewTitleChange
    }

    /**
     * The WebView itself gets the application context, while the ProgressBar keeps the passed
     * context.
     */
    constructor(context: Context, attr: AttributeSet) : super(context.getApplicationContext(), attr) {
        progressBar = ProgressBar(context, null as AttributeSet?, android.R.attr.progressBarStyleHorizontal)
        // Width -1 is MATCH_PARENT, and x and y of 0 start the bar at the top-left of the content.
        progressBar!!.setLayoutParams(android.widget.AbsoluteLayout.LayoutParams(-1, DensityUtils.dp2px(2f), 0, 0))
        progressBar!!.setProgressDrawable(this.getResources().getDrawable(R.drawable.web_progress_bar))
        addView(progressBar)
        // Installing another WebChromeClient later replaces this one, which stops both progress
        // and title updates.
        setWebChromeClient(WebChromeClient())
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The cast holds because the bar was given AbsoluteLayout.LayoutParams in the constructor.
        val lp = progressBar!!.getLayoutParams() as AbsoluteLayout.LayoutParams
        lp.x = l
        lp.y = t
        progressBar!!.setLayoutParams(lp)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            if (null != webViewTitleChange) {
                webViewTitleChange!!.titleChange(title)
            }

        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // At 100 the bar is filled and hidden 500 ms later; any later progress below 100 makes
            // it visible again.
            if (newProgress == 100) {
                progressBar?.setProgress(newProgress)
                //gone掉PorgressBar
                progressBar?.postDelayed(object : Runnable {
                    override fun run() {
                        progressBar?.setVisibility(View.GONE)
                    }
                }, 500)
            } else {
                if (progressBar!!.getVisibility() == View.GONE) {
                    progressBar!!.setVisibility(View.VISIBLE)
                }
                progressBar!!.setProgress(newProgress)
            }
            super.onProgressChanged(view, newProgress)
        }
    }


    interface WebViewTitleChange {
        /**
         * 网页title发生变化的时候调用
         * @param title
         */
        fun titleChange(title: String)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, titles are no longer forwarded, and the listener is not held by this view.
        webViewTitleChange = null
    }

}
