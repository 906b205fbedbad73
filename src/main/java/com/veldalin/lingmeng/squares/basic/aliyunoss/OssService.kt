package com.veldalin.lingmeng.squares.basic.aliyunoss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * 一个存储空间(bucket)的上传
 */
class OssService(private val mOss: OSS, private val mBucket: String) {

    /**
     * Uploads the file at [uploadFilePath] as [objectKey] and blocks until it is done, so it must
     * not run on the main thread. Returns whether the upload succeeded.
     */
    fun syncPutImage(objectKey: String, uploadFilePath: String, callback: OssCallback<PutObjectRequest, PutObjectResult>?): Boolean {
        val put = PutObjectRequest(mBucket, objectKey, uploadFilePath)
        if (callback != null) {
            put.setProgressCallback { request, currentSize, totalSize -> callback.onProgress(request, currentSize, totalSize) }
        }
        return try {
            val result = mOss.putObject(put)
            callback?.onSuccess(put, result)
            true
        } catch (e: ClientException) {
            callback?.onFailure(put, e, null)
            false
        } catch (e: ServiceException) {
            callback?.onFailure(put, null, e)
            false
        }
    }
}
