/*
 * Implements each WebViewListener callback as a no-op, with getRoomId returning an empty string,
 * so subclasses override only what they need.
 */
package com.veldalin.lingmeng.common.widgets

open class WebViewAdapter : WebViewListener {
    override fun jumpToRecharge() {

    }

    override fun getRoomId(): String = ""

    override fun onLoadComplete() {

    }

    override fun titleChange(title: String) {

    }

    override fun perFormAppAction(actionBean: ActionBean) {

    }

    override fun onUrlAction(url: String) {

    }
}
