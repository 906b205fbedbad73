/*
 * Callbacks a download uses to report its start, percentage progress, completion and failure.
 */
package com.veldalin.lingmeng.common.net.download

interface DownloadListener {

    //下载进度
    fun onProgress(progress: Int)

    //开始下载
    fun onStartDownload()

    //下载成功
    fun onFinishDownload()

    //下载失败
    fun onFail(errorInfo: String)
}
