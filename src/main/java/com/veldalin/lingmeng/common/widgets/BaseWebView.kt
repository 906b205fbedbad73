/*
 * A WebView with JavaScript and DOM storage on. It forwards page events to a WebViewListener and
 * file picks to a WebViewFileListener. Urls starting with http load in place, and any other url
 * becomes onUrlAction. Pages call the app through the object exposed as window.android. The action
 * and recharge calls are only forwarded when the current page's host was loaded through loadUrl on
 * this view. While attached, it subscribes to SessionUtils.loginState and hands each change to
 * StaticConsumer.
 */
package com.veldalin.lingmeng.common.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.fastjson.JSON
import com.veldalin.lingmeng.common.utils.SessionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 通用网页控件：页面事件、网页调用 app 的接口(window.android)和文件选择交给监听器，
 * 登录状态变化后重新加载页面
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class BaseWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * 第一次收到登录状态时不重新加载
     */
    var isFirst = true

    private var mWebViewListener: WebViewListener? = null
    private var mWebViewFileListener: WebViewFileListener? = null
    private var mUploadCallback: ValueCallback<Array<Uri>>? = null
    private var mLoginDisposable: Disposable? = null

    /**
     * app 自己打开过的网页的主机，和当前网页的主机
     */
    private val mAppHosts = mutableSetOf<String>()
    /**
     * Updated at each onPageStarted, including pages reached by following links. A link to a host
     * never passed to loadUrl therefore loses the action and recharge calls.
     */
    private var mPageHost: String? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Web pages load here; any other scheme is an app action.
                if (url.startsWith("http")) return false
                mWebViewListener?.onUrlAction(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPageHost = url?.let { Uri.parse(it).host }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mWebViewListener?.onLoadComplete()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                mWebViewListener?.titleChange(title ?: "")
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                           fileChooserParams: FileChooserParams?): Boolean {
                // Without a file listener, false leaves the request to the WebView's default
                // handling.
                val listener = mWebViewFileListener ?: return false
                // Answers any earlier pending chooser with a cancel before its callback is
                // replaced, so each callback is answered once.
                clear()
                mUploadCallback = filePathCallback
                // Only the first accepted type is passed on, or "" when the page gives none.
                listener.openAndCheckFile(fileChooserParams?.acceptTypes?.firstOrNull() ?: "")
                return true
            }
        }
        addJavascriptInterface(AppInterface(), "android")
    }

    override fun loadUrl(url: String) {
        // Every host loaded through here is remembered for the life of the view. Urls without a
        // host add nothing.
        Uri.parse(url).host?.let { mAppHosts.add(it) }
        super.loadUrl(url)
    }

    fun setWebViewListener(listener: WebViewListener?) {
        mWebViewListener = listener
    }

    fun setWebViewFileListener(listener: WebViewFileListener?) {
        mWebViewFileListener = listener
    }

    /**
     * 把选中的文件交给网页
     */
    fun uploadCallback(uri: Uri) {
        // Must follow onShowFileChooser. With no pending callback, whether already answered or
        // cleared, the !! throws.
        mUploadCallback!!.onReceiveValue(arrayOf(uri))
        mUploadCallback = null
    }

    /**
     * 取消文件选择
     */
    fun clear() {
        // Null tells the WebView the choice was cancelled. The callback is then dropped so it is
        // not answered twice.
        mUploadCallback?.onReceiveValue(null)
        mUploadCallback = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reset on each attach, since a new login subscription starts below.
        isFirst = true
        // distinctUntilChanged drops repeats of the same state. Changes are delivered on the main
        // thread, and errors are only printed.
        mLoginDisposable = SessionUtils.loginState.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StaticConsumer(this), io.reactivex.functions.Consumer { it.printStackTrace() })
    }

    override fun onDetachedFromWindow() {
        // Disposed before the detach completes, so no later login change reaches the detached
        // view.
        mLoginDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * 网页通过 window.android 调用；app 的操作和充值只听 app 自己打开的主机上的网页
     */
    private inner class AppInterface {
        /**
         * Unlike the two calls below, this returns directly without a host check or a post to the
         * UI thread. It gives "" when there is no listener.
         */
        @JavascriptInterface
        fun getRoomId(): String = mWebViewListener?.getRoomId() ?: ""

        @JavascriptInterface
        fun perFormAppAction(json: String) {
            val bean = JSON.parseObject(json, ActionBean::class.java) ?: return
            // JavaScript interface methods are called on a WebView background thread. post moves
            // the host check and the listener call onto the UI thread, where mPageHost is written.
            post { if (mPageHost in mAppHosts) mWebViewListener?.perFormAppAction(bean) }
        }

        @JavascriptInterface
        fun jumpToRecharge() {
            post { if (mPageHost in mAppHosts) mWebViewListener?.jumpToRecharge() }
        }
    }
}
