/*
 * Callback contract pairing progress reported in Int sizes with a final result code.
 */
package com.veldalin.lingmeng.squares.basic.aliyunoss

interface PublishCallback {
    fun onProgress(currentSize: Int, totalSize: Int)

    fun onResult(code: Int)
}
