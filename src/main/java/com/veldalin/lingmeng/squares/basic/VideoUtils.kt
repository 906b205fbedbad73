/*
 * Stateless helpers that read a video file by path, one building a thumbnail bitmap and one
 * reading the frame width and height from its metadata.
 */
package com.veldalin.lingmeng.squares.basic

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.Log
import java.io.IOException

object VideoUtils {
    /**
     * 获取指定视频的缩略图
     *
     * @param videoPath    视频的路径
     * @param width  指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度
     * @param kind   参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND
     *               其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
     *
     * @return 指定大小的视频缩略图
     */
    fun getVideoThumbnail(videoPath: String, width: Int = 0, height: Int = 0, kind: Int = MediaStore.Video.Thumbnails.MINI_KIND): Bitmap? {
        var bitmap: Bitmap? = null
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind)
        // Rescaling happens only when both sizes are nonzero, so the defaults of 0 keep the kind's
        // own size; the recycle option frees the first bitmap once it is scaled.
        if (bitmap != null && width != 0 && height != 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        }
        return bitmap
    }

    /**
     * 获取视频宽高
     */
    @Throws(IOException::class)
    fun getVideoWH(videoPath: String): Array<Int>? {
        val retriever: MediaMetadataRetriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            // Metadata strings go through Float and are truncated to Int, and a missing or
            // unparsable value becomes 0, so a readable file can still yield [0, 0].
            return arrayOf(width?.toFloatOrNull() ?: 0f, height?.toFloatOrNull() ?: 0f).map { it.toInt() }.toTypedArray()
        } catch (e: Exception) {
            // Exceptions from setDataSource or extraction end up here, so callers receive null
            // instead of an exception.
            Log.e("TAG", "MediaMetadataRetriever exception $e")
        } finally {
            // Runs on both the success and failure paths, so the native retriever is released
            // before either return.
            retriever.release()
        }
        return null
    }
}
