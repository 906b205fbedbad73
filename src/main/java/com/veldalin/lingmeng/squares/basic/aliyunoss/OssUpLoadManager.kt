/*
 * Uploads local image and video files to OSS through two service wrappers that share one client,
 * and reports results by callback on the Android main thread. initOss must run before any upload,
 * because both services are lateinit. uploadImages sends each path to a computation thread and
 * collects every outcome with toList. It reports success only when every file got a remote key.
 * uploadVideo first makes a thumbnail file, then uploads it and the video concurrently, and clears
 * the shared isUploading flag on every completion path.
 */
package com.veldalin.lingmeng.squares.basic.aliyunoss

import android.content.Context

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.OSSLogToFileUtils
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.squares.basic.VideoUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections

object OssUpLoadManager {

    /**
     * OSS 客户端
     */
    private lateinit var mService: OssService
    /**
     * Used only for the video file itself; thumbnails go through mService.
     */
    private lateinit var mVideoService: OssService


    private val logger = ULog.getLogger("OssUpLoadManager")

    /**
     * 上传成功
     */
    val CODE_SUCCESS = 1
    /**
     * 上传失败
     */
    val CODE_ERROR = 0

    /**
     * 发布图片存储路径.(基本路径就是  空间名/用户id/uuid.后缀名)
     */
    val POST_POSITION = "lm/user/post"
    /**
     * 视频缩略图片存储路径.
     */
    private val VIDEO_THUMBNAIL_POSITION = "lm/user/video"
    /**
     * 视频存储路径
     */
    private val VIDEO_POSITION = "lm"
    /**
     * 用户举报使用图片
     */
    val REPORT_USER_POSITION = "lm/report/user"
    /**
     * 主播举报使用图片
     */
    val REPORT_ANCHOR_POSITION = "lm/report/anchor"
    /**
     * 主播关联提交使用图片
     */
    val CONSOCIATION_ANCHOR_POSITION = "lm/consociation/anchor"

    /**
     * Set true at the start of uploadVideo and reset on each of its completion paths; uploadImages
     * never touches it.
     */
    var isUploading = false

    /**
     * 初始化.
     */
    fun initOss(applicationContext: Context) {
        // An exception here is only printed and leaves both services unassigned, so a later upload
        // throws when it reads them.
        try {
            //日志不写入SD卡
            OSSLogToFileUtils.getInstance().setUseSdCard(false)
            logger.info("STS_SERVER_URL:" + OssConfig.STS_SERVER_URL)
            // Credentials come from the STS server URL in OssConfig rather than being held in the
            // app.
            var provider: OSSCredentialProvider = OSSAuthCredentialsProvider(OssConfig.STS_SERVER_URL)
            val conf = ClientConfiguration()
            // Timeouts are in milliseconds, so 120 * 1000 is two minutes.
            conf.connectionTimeout = 120 * 1000 // 连接超时
            conf.setSocketTimeout(120 * 1000) // socket超时
            conf.setMaxConcurrentRequest(3) // 最大并发请求数
            conf.setMaxErrorRetry(2) // 失败后最大重试次数
            val client =
                OSSClient(applicationContext, "https://oss-cn-hangzhou.aliyuncs.com", provider, conf)
            // Both services share this client and its limit of three concurrent requests; they
            // differ only in bucket name.
            mService = OssService(client, "lingmeng")
            mVideoService = OssService(client, "lingmeng-video")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上传图片-一张或者多张
     * position 例如:上传发布用的图片.那么传入[OssUpLoadManager.POST_POSITION]
     * imgList 为需要上传的文件路径
     */
    fun uploadImages(imgList: List<String>, position: String, callback: (Int, List<String>?) -> Unit) {
        // Keyed by local path so results can be put back in imgList order, since flatMap may emit
        // out of order. It is synchronized because the maps run concurrently on computation
        // threads.
        val resultMap = Collections.synchronizedMap(mutableMapOf<String, String>())
        Observable.fromIterable(imgList).flatMap { file ->

            logger.info("开始任务队列：${Thread.currentThread()}")
            Observable.just(file)
                .observeOn(Schedulers.computation())
                .map {
                    logger.info("当前的文件：$it" + "当前的线程：${Thread.currentThread()}")
                    // The key has the form position/userId/uuid.ext, e.g.
                    // "lm/user/post/42/<uuid>.jpg" for a jpg from user 42.
                    val filePath =
                        position + "/${SessionUtils.getUserId()}" + "/${StringHelper.uuid()}" + ".${FileUtils.getFilextension(
                            File(file)
                        )}"
                    // A null callback means no progress is reported for images; only the returned
                    // boolean decides success.
                    val hasSuccess = mService.syncPutImage(filePath, file, null)
                    if (hasSuccess) {
                        resultMap[file] = filePath
                    }
                    // An empty string marks a failure, so the list still holds one entry per
                    // input.
                    return@map if (hasSuccess) filePath else ""
                }
        }.toList().toObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ paths ->
                if (paths.size == imgList.size) {//个数.
                    // Rebuilds keys in imgList order from resultMap and skips failed files. A path
                    // listed twice maps to whichever key was stored last. An empty imgList gives 0
                    // == 0 and an empty list with CODE_SUCCESS.
                    val result = mutableListOf<String>()
                    imgList.forEach { id ->
                        val path = resultMap[id]
                        if (!path.isNullOrEmpty())
                            result.add(path)
                    }
                    logger.info("结果：$result ")
                    // With three images and one failure, result holds two keys, so the callback
                    // gets CODE_ERROR and no partial list.
                    if (result.size == imgList.size) {
                        callback(CODE_SUCCESS, result)
                    } else {
                        callback(CODE_ERROR, null)
                    }
                } else {
                    callback(CODE_ERROR, null)
                }
            }, {
                // Any error thrown inside the stream, such as from syncPutImage, ends here with
                // CODE_ERROR.
                callback(CODE_ERROR, null)
                it.printStackTrace()
            })
    }

    /**
     * Local path of the last thumbnail file made by uploadVideo; nothing here clears it after the
     * upload.
     */
    private var currentVideoPic: String? = null
    fun getCurrentVideoPic() = currentVideoPic
    fun setCurrentVideoPic(currentVideoPic: String?) {
        this.currentVideoPic = currentVideoPic
    }

    // 视频有且只有一个.
    fun uploadVideo(
        videoPath: String,
        callback: VideoUploadCallback
    ) {
        // Set before the synchronous thumbnail extraction, so the flag covers the whole call.
        isUploading = true
        //截取缩略图
        val thumbnails = VideoUtils.getVideoThumbnail(videoPath)
        val oFile = File(videoPath)
        // Without a thumbnail or its file, nothing is uploaded and the callback gets CODE_ERROR.
        thumbnails?.let {
            // The thumbnail file is named after the video's base name.
            FileUtils.bitmap2File(it, oFile.nameWithoutExtension, CommonInit.instance.app)?.let {
                currentVideoPic = it.path
                // These are the bitmap's dimensions, passed unchanged to onResult.
                val w = thumbnails.width
                val h = thumbnails.height
                val imgList = mutableListOf<String>()
                imgList.add(videoPath)
                imgList.add(it.path)

                // Written from io threads and read on the main thread after toList completes.
                var resultPicPath = ""
                var resultVideoPath = ""
                Observable.fromIterable(imgList).flatMap { file ->
                    if (file.contains(".png")) {//缩略图
                        Observable
                            .just(file)
                            .observeOn(Schedulers.io())
                            .map {
                                logger.info("当前的文件：$it")
                                // The thumbnail key is lm/user/video/userId/uuid.ext; the video
                                // key below uses the bare "lm" prefix instead.
                                val filePath =
                                    VIDEO_THUMBNAIL_POSITION + "/${SessionUtils.getUserId()}" + "/${StringHelper.uuid()}" + ".${FileUtils.getFilextension(
                                        File(file)
                                    )}"
                                val hasSuccess = mService.syncPutImage(filePath, it, null)
                                if (hasSuccess) {
                                    resultPicPath = filePath
                                }
                                return@map if (hasSuccess) filePath else ""
                            }
                    } else {
                        Observable
                            .just(file)
                            .observeOn(Schedulers.io())
                            .map {
                                logger.info("当前的文件：$it")
                                val filePath =
                                    VIDEO_POSITION + "/${SessionUtils.getUserId()}" + "/${StringHelper.uuid()}" + ".${FileUtils.getFilextension(
                                        File(file)
                                    )}"
                                // Only onProgress does work here; success or failure is taken from
                                // the returned boolean.
                                val hasSuccess = mVideoService.syncPutImage(filePath, it, object : OssCallback<PutObjectRequest, PutObjectResult> {
                                    override fun onFailure(
                                        request: PutObjectRequest,
                                        clientException: ClientException?,
                                        serviceException: ServiceException?
                                    ) {
                                    }

                                    override fun onProgress(
                                        request: PutObjectRequest,
                                        currentSize: Long,
                                        totalSize: Long
                                    ) {
                                        // Moves the report to the main thread by completing an
                                        // empty Observable there, so callback.onProgress runs on
                                        // the UI thread.
                                        Observable.empty<Any>().observeOn(
                                            AndroidSchedulers.mainThread()
                                        ).doOnComplete{
                                            callback.onProgress(currentSize, totalSize)
                                        }.subscribe()
                                    }

                                    override fun onSuccess(
                                        request: PutObjectRequest,
                                        result: PutObjectResult
                                    ) {
                                    }

                                })
                                if (hasSuccess) {
                                    resultVideoPath = filePath
                                }
                                return@map if (hasSuccess) filePath else ""
                            }
                    }

                }.toList().toObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ paths ->
                        val result = mutableListOf<String>()
                        // Empty entries are failed uploads; dropping them leaves at most two keys.
                        paths.forEach { id ->
                            if (id.isNotEmpty()) {
                                result.add(id)
                            }
                        }
                        logger.info("结果：$result")
                        // Two keys means both the video and the thumbnail succeeded. Otherwise
                        // only the code is sent, and the defaulted parameters stay empty or zero.
                        if (result.size == 2) {
                            callback.onResult(
                                CODE_SUCCESS,
                                videoPath = resultVideoPath,
                                imgPath = resultPicPath,
                                width = w,
                                height = h
                            )
                        } else {
                            callback.onResult(CODE_ERROR)
                        }
                        // Cleared after the callback, so a callback that reads isUploading still
                        // sees true.
                        isUploading = false
                    }, {
                        // The error path clears the flag before calling back, the reverse order of
                        // the success path.
                        isUploading = false
                        callback.onResult(CODE_ERROR)
                        it.printStackTrace()
                    })
            }
        } ?: run {
            // Reached when no thumbnail bitmap or file could be made; no upload is attempted.
            isUploading = false
            callback.onResult(CODE_ERROR)
        }

    }


    interface VideoUploadCallback {
        /**
         * The defaults let the failure paths pass only a code, leaving empty paths and zero width
         * and height.
         */
        fun onResult(code: Int, videoPath: String = "", imgPath: String = "", width: Int = 0, height: Int = 0)

        /**
         * Called on the main thread with byte counts for the video upload only.
         */
        fun onProgress(currentSize: Long, totalSize: Long)
    }

}
