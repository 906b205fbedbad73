/*
 * A single callback the host implements to open a file picker for a given accept value.
 */
package com.veldalin.lingmeng.common.widgets

interface WebViewFileListener {

    /**
     * 打开文件选择器，并检查权限
     */
    fun openAndCheckFile(accept:String)
}
