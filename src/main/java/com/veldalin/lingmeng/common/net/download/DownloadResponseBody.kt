/*
 * Wraps a response body so that reading it reports download percentage to a listener. Content type
 * and length come from the wrapped body. The counting source is built on the first source() call
 * and reused after that.
 */
package com.veldalin.lingmeng.common.net.download

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class DownloadResponseBody(
    var responseBody: ResponseBody?,
    var downloadListener: DownloadListener
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody?.contentType()
    }

    override fun contentLength(): Long {
        // With no wrapped body, the length is 0.
        var contentLength = responseBody?.contentLength() ?: 0
        return contentLength
    }

    override fun source(): BufferedSource? {

        if (bufferedSource == null) {
            responseBody?.apply {
                source()?.let {
                    bufferedSource = Okio.buffer(wrapSource(it))
                }
            }
        }
        return bufferedSource
    }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            /**
             * Running total across all reads of this one wrapped source.
             */
            internal var totalBytesRead: Long = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                val value = if (bytesRead != -1L) bytesRead else 0L
                totalBytesRead += value
                responseBody?.let {
                    val contentLength = it.contentLength()

                    // Progress is sent only for real reads with a known positive length; for
                    // example, 512 of 2048 bytes gives 25.
                    if (downloadListener != null && bytesRead != -1L && contentLength > 0L) {
                        downloadListener?.onProgress((totalBytesRead * 100 / contentLength).toInt())
                    }
                    return bytesRead
                }
                // Reached only when there is no wrapped body, so the source reads as exhausted.
                return -1L
            }
        }
    }
}
