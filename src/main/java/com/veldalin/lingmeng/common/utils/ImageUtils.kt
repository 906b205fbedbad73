package com.veldalin.lingmeng.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.BaseTextBean
import com.veldalin.lingmeng.common.bean.beans.ImageParam
import com.veldalin.lingmeng.common.bean.beans.TextParam
import com.veldalin.lingmeng.common.interfaces.WebpAnimatorListener
import java.io.File

/**
 * Pictures through Fresco: a path on the image server or a url, sized for the view; local
 * resources and files; animated pictures; and the level and rank icons.
 */
object ImageUtils {

    private fun uriOf(url: String?): Uri = Uri.parse(StringHelper.getOssImgUrl(url))

    private fun request(uri: Uri, widthPx: Int, heightPx: Int): ImageRequest {
        val builder = ImageRequestBuilder.newBuilderWithSource(uri)
        if (widthPx > 0 && heightPx > 0) {
            builder.resizeOptions = ResizeOptions(widthPx, heightPx)
        }
        return builder.build()
    }

    private fun show(
        sdv: SimpleDraweeView,
        uri: Uri,
        widthPx: Int = 0,
        heightPx: Int = 0,
        listener: BaseControllerListener<ImageInfo>? = null
    ) {
        sdv.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request(uri, widthPx, heightPx))
            .setOldController(sdv.controller)
            .setAutoPlayAnimations(true)
            .setControllerListener(listener)
            .build()
    }

    /**
     * The picture at [imgURL], decoded at the view's size in dp.
     */
    fun loadImage(sdv: SimpleDraweeView, imgURL: String?, reqWidth: Number, reqHeight: Number) {
        show(sdv, uriOf(imgURL), DensityUtils.dp2px(reqWidth.toFloat()), DensityUtils.dp2px(reqHeight.toFloat()))
    }

    fun loadImage(sdv: SimpleDraweeView, imgURL: String?) {
        show(sdv, uriOf(imgURL))
    }

    fun loadImageInPx(sdv: SimpleDraweeView, imgURL: String?, reqWidth: Int, reqHeight: Int) {
        show(sdv, uriOf(imgURL), reqWidth, reqHeight)
    }

    fun loadImageNoResize(sdv: SimpleDraweeView, imgURL: String?) {
        show(sdv, uriOf(imgURL))
    }

    fun loadImageLocal(sdv: SimpleDraweeView, resId: Int) {
        sdv.setActualImageResource(resId)
    }

    fun loadGifImageLocal(sdv: SimpleDraweeView, resId: Int) {
        show(sdv, Uri.parse("res://${sdv.context.packageName}/$resId"))
    }

    /**
     * The "live now" mark.
     */
    fun setLivingView(sdv: SimpleDraweeView) {
        loadGifImageLocal(sdv, R.mipmap.lm_common_gif_isliving)
    }

    fun loadNativeFilePath(sdv: SimpleDraweeView, path: String?) {
        show(sdv, Uri.fromFile(File(path ?: "")))
    }

    fun loadNativeFilePath(sdv: SimpleDraweeView, path: String?, reqWidth: Float, reqHeight: Float) {
        show(sdv, Uri.fromFile(File(path ?: "")), DensityUtils.dp2px(reqWidth), DensityUtils.dp2px(reqHeight))
    }

    /**
     * Loads the picture at the given width in px; once it is known, the view's height follows
     * the picture's ratio.
     */
    fun loadImageWithWidth(sdv: SimpleDraweeView, imgURL: String?, width: Int) {
        show(sdv, uriOf(imgURL), listener = sizeListener(sdv, width, 0))
    }

    /**
     * Loads the picture at the given height in px; once it is known, the view's width follows
     * the picture's ratio.
     */
    fun loadImageWithHeight(sdv: SimpleDraweeView, imgURL: String?, height: Int) {
        show(sdv, uriOf(imgURL), listener = sizeListener(sdv, 0, height))
    }

    fun loadImageWithHeight_2(sdv: SimpleDraweeView, imgURL: String?, height: Int) {
        loadImageWithHeight(sdv, imgURL, height)
    }

    private fun sizeListener(sdv: SimpleDraweeView, width: Int, height: Int) =
        object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                val info = imageInfo ?: return
                if (info.width <= 0 || info.height <= 0) return
                val params = sdv.layoutParams ?: return
                if (width > 0) {
                    params.width = width
                    params.height = width * info.height / info.width
                } else {
                    params.height = height
                    params.width = height * info.width / info.height
                }
                sdv.layoutParams = params
            }
        }

    /**
     * Plays an animated picture; a still one (or a build that decodes no animations) ends at
     * once. [loopCount] (0: without end) is the number of plays asked for.
     */
    fun showAnimator(sdv: SimpleDraweeView, uri: String, listener: WebpAnimatorListener? = null, loopCount: Int = 0) {
        playAnimation(sdv, uriOf(uri), loopCount, listener, {})
    }

    /** [onRendererFinished] learns whether the picture was shown (false: it couldn't be had). */
    fun showAnimator(sdv: SimpleDraweeView, file: File, loopCount: Int, onRendererFinished: (Boolean) -> Unit = {}) {
        playAnimation(sdv, Uri.fromFile(file), loopCount, null, onRendererFinished)
    }

    private fun playAnimation(
        sdv: SimpleDraweeView,
        uri: Uri,
        loopCount: Int,
        listener: WebpAnimatorListener?,
        onFinished: (Boolean) -> Unit
    ) {
        sdv.controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setOldController(sdv.controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    listener?.onStart()
                    if (animatable != null) {
                        animatable.start()
                    } else {
                        listener?.onEnd()
                        onFinished(true)
                    }
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    listener?.onError()
                    onFinished(false)
                }
            })
            .build()
    }

    /**
     * Fetches the picture as a bitmap and hands a copy to [callback] on the main thread; null
     * when it can't be had.
     */
    fun requestImageForBitmap(url: String?, callback: (Bitmap?) -> Unit, width: Int = 0, height: Int = 0) {
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request(uriOf(url), width, height), null)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                callback(bitmap?.copy(Bitmap.Config.ARGB_8888, false))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                callback(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * Sets the picture at [url] as the view's background, stretched by its nine-patch chunk when
     * it has one; [background] stands in while it loads or when it can't be had.
     */
    fun requestNinePatchBg(view: View, url: String?, context: Context, background: Drawable? = null) {
        view.background = background
        requestImageForBitmap(url, { bitmap ->
            if (bitmap != null) {
                val chunk = bitmap.ninePatchChunk
                view.background = if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                    NinePatchDrawable(context.resources, bitmap, chunk, Rect(), null)
                } else {
                    BitmapDrawable(context.resources, bitmap)
                }
            }
        })
    }

    /**
     * Greys the picture out.
     */
    fun putImageAsh(imageView: ImageView) {
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        imageView.colorFilter = ColorMatrixColorFilter(matrix)
    }

    /**
     * Text and pictures on one line, as the BaseTextBean that DraweeSpanTextView.renderBaseText
     * draws: text pieces with their colour and size, a "#" for each picture (a url or a local
     * resource, at its size). Null when there is nothing to show.
     */
    fun renderTextAndImage(list: List<TIBean>?): BaseTextBean? {
        val bean = BaseTextBean()
        val text = StringBuilder()
        list.orEmpty().forEach { item ->
            if (item.type == 0) {
                if (item.text.isEmpty()) return@forEach
                bean.textParams.add(TextParam().apply {
                    indexStart = text.length
                    this.text = item.text
                    textColor = item.textColor
                    textColorInt = item.textColorInt
                    textSize = item.textSize
                })
                text.append(item.text)
            } else if (item.imgRes != 0 || item.url.isNotEmpty()) {
                bean.imgParams.add(ImageParam().apply {
                    index = text.length
                    imgRes = item.imgRes
                    url = item.url
                    width = item.width
                    height = item.height
                    isCircle = item.circle
                    borderRedId = item.borderRedId
                    borderWidth = item.borderWidth
                })
                text.append("#")
            }
        }
        bean.realText = text.toString()
        return if (text.isEmpty()) null else bean
    }

    fun getUserLevelImg(level: Int): Int = R.mipmap.lm_common_icon_user_level

    fun getAnchorLevelResId(level: Int): Int = R.mipmap.lm_common_icon_anchor_level

    fun getRoyalLevelImgLong(level: Int): Int = R.mipmap.lm_common_icon_royal_level

    fun getRoyalCardResId(level: Int): Int = R.mipmap.lm_common_icon_royal_card

    /**
     * The medal of the first three places, none below.
     */
    fun getRankResId(position: Int): Int = when (position) {
        0 -> R.mipmap.lm_common_icon_rank_1
        1 -> R.mipmap.lm_common_icon_rank_2
        2 -> R.mipmap.lm_common_icon_rank_3
        else -> 0
    }

    /**
     * The background of a pretty number: large in the user's cards, small in the shop lists.
     */
    fun getGoodNumberResId(level: Int, large: Boolean): Int =
        if (large) R.drawable.lm_common_bg_good_number else R.drawable.lm_common_bg_good_number_small
}
