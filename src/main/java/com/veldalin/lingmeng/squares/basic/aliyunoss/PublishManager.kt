/*
 * Uploads one video and its thumbnail through OssUpLoadManager, then sends a PublishVideoForm
 * built from the upload's result to PublishService. Progress and each end state go to the single
 * registered PublishCallback. publishVideo stores the media and text and starts upload; a
 * successful upload builds the form, keeps it and calls publish; every ending passes through
 * finish. One task is held at a time: a new publishVideo replaces the stored media, text and form.
 */
package com.veldalin.lingmeng.squares.basic.aliyunoss

import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.PublishVideoForm
import com.veldalin.lingmeng.common.net.requestservice.PublishService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * 发布视频：先把视频和缩略图传到OSS，再提交发布。一次只处理一个视频，失败的任务可以重试或删除。
 */
object PublishManager : RequestCaller {

    override fun getRequestCallerId() = "PublishManager"

    const val PUBLISH_IDLE = 0
    const val UPLOADING = 1
    const val PUBLISHING = 2
    const val PUBLISH_SUCCESS = 3
    const val PUBLISH_FAIL = 4
    const val UPLOAD_FAIL = 5

    /** where the current video stands; one of the constants above */
    var publish_state = PUBLISH_IDLE
        private set

    /** local path of the current video's thumbnail, null when there is no video */
    val currentVideohumbnail: String?
        get() = OssUpLoadManager.getCurrentVideoPic()

    private var mCallback: PublishCallback? = null
    private var mMedia: LocalMedia? = null
    private var mContent = ""

    /** the uploaded video, kept so a failed publish is retried without uploading again */
    private var mUploaded: PublishVideoForm? = null

    /**
     * True while the upload or the publish request is under way; idle, success and both failure
     * states count as not busy.
     */
    fun isBusy() = publish_state == UPLOADING || publish_state == PUBLISHING

    fun setCallback(callback: PublishCallback) {
        mCallback = callback
    }

    fun deleteCallback() {
        mCallback = null
    }

    fun publishVideo(media: LocalMedia, content: String) {
        mMedia = media
        mContent = content
        // Drops the previous video's form, so a failed publish of this video retries by uploading
        // it rather than resubmitting the old form.
        mUploaded = null
        upload()
    }

    /** runs the step that failed again: the publish if the upload went through, else the upload */
    fun retryLastUpload() {
        // Only the two failure states act; any other state leaves the call without effect.
        when (publish_state) {
            PUBLISH_FAIL -> mUploaded?.let { publish(it) } ?: upload()
            UPLOAD_FAIL -> upload()
        }
    }

    fun deleteCurrentErrorTask() {
        // Only a failed task can be deleted; a running or finished one is left untouched.
        if (publish_state == PUBLISH_FAIL || publish_state == UPLOAD_FAIL) {
            mMedia = null
            mUploaded = null
            OssUpLoadManager.setCurrentVideoPic(null)
            publish_state = PUBLISH_IDLE
        }
    }

    private fun upload() {
        // With no media (never published, or deleted), nothing starts and the state stays as it
        // was.
        val media = mMedia ?: return
        publish_state = UPLOADING
        OssUpLoadManager.uploadVideo(media.path, object : OssUpLoadManager.VideoUploadCallback {
            override fun onResult(code: Int, videoPath: String, imgPath: String, width: Int, height: Int) {
                if (code == OssUpLoadManager.CODE_SUCCESS) {
                    val form = PublishVideoForm()
                    form.duration = media.duration
                    form.content = mContent
                    form.url = videoPath
                    form.pic = imgPath
                    // Width and height joined by a comma, e.g. 720 and 1280 give "720,1280".
                    form.picSize = "$width,$height"
                    mUploaded = form
                    publish(form)
                } else {
                    finish(UPLOAD_FAIL)
                }
            }

            override fun onProgress(currentSize: Long, totalSize: Long) {
                mCallback?.onProgress(currentSize.toInt(), totalSize.toInt())
            }
        })
    }

    private fun publish(form: PublishVideoForm) {
        publish_state = PUBLISHING
        Requests.create(PublishService::class.java).publishVideo(form).handleResponse(makeSubscriber<VoidResult> {
            mUploaded = null
            finish(PUBLISH_SUCCESS)
        }.ifError {
            finish(PUBLISH_FAIL)
        })
    }

    /**
     * The state is set even with no callback registered, so a callback set later can still read
     * publish_state.
     */
    private fun finish(state: Int) {
        publish_state = state
        mCallback?.onResult(state)
    }
}
