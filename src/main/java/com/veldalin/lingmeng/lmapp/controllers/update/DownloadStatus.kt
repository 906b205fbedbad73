package com.veldalin.lingmeng.lmapp.controllers.update

/**
 * State of an update download: finished, not started or in progress.
 */
internal enum class DownloadStatus {
    DONE,//完成下载
    NONE,//未下载
    DOWNLOADING,//下载中
}
