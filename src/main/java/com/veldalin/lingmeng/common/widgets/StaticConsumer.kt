/*
 * Logs each Boolean it receives and reloads a weakly held BaseWebView, skipping the reload while
 * that view's isFirst flag is set.
 */
package com.veldalin.lingmeng.common.widgets

import com.veldalin.lingmeng.common.utils.ULog

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

class StaticConsumer(webView: BaseWebView) : Consumer<Boolean> {
    private val mWebViewRef: WeakReference<BaseWebView>? = WeakReference(webView)

    override fun accept(t: Boolean) {
        ULog.i("当前的登录状态改变了：$t")
        if (null != mWebViewRef) {
            val webView = mWebViewRef.get()
            webView?.let {
                if ((!it.isFirst)) {
                    it.reload()
                }
                // The flag is cleared after the check, so later events reload unless isFirst is
                // set again.
                it.isFirst = false
            }
        }
    }
}
