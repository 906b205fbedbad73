/*
 * The contract a web view's host implements: it supplies a room id and receives page events and
 * requests to run app actions.
 */
package com.veldalin.lingmeng.common.widgets

interface WebViewListener {
    /**
     * 获取房间号
     */
    fun getRoomId(): String

    /**
     * 加载完毕
     */
    fun onLoadComplete()

    /**
     * 标题发生变化
     */
    fun titleChange(title: String)

    /**
     * webView 直接触发app本地事件
     */
    fun perFormAppAction(actionBean: ActionBean)


    /**
     * 处理需要触发app行为的路径
     */
    fun onUrlAction(url: String)

    /**
     * 跳转充值页
     */
    fun jumpToRecharge()

}
