/*
 * Builds styled text from server beans and hands it to the Fresco span text view. render applies a
 * template's per-placeholder colours or images, then bold and background. renderBaseText applies
 * colour, size and style runs, then single-character images. setImage is the shared step that
 * turns a URI into a Fresco image span.
 */
package com.veldalin.lingmeng.common.widgets.draweetext

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.span.DraweeSpan
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.veldalin.lingmeng.common.bean.MessageUtil
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BaseTextBean
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.StringHelper

/**
 * 图文混排文字：文字中的图片由 Fresco 加载
 */
class DraweeSpanTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SimpleDraweeSpanTextView(context, attrs) {

    /**
     * Holds the background from layout inflation, taken at construction. render puts it back when
     * neither background flag picks another one.
     */
    private val layoutBackground = background

    /**
     * 显示推送的模板消息：realTxt 中每个占位符的范围按其样式绘制（basic 为颜色，img 为图片），
     * useBold 整行加粗，useBg 带半透明圆角背景
     */
    fun render(bean: TplBean) {
        val builder = DraweeSpanStringBuilder(bean.realTxt)
        // Each entry pairs a placeholder key with the list of ranges where it appears in realTxt.
        bean.paramIndexInRealText.forEach { (el, ranges) ->
            val style = bean.styleParamMap[el] ?: return@forEach
            // A range is used only if it is non-empty and ends inside the text. For example,
            // [3,3], or an end past the length, is dropped.
            ranges.filter { it[0] < it[1] && it[1] <= builder.length }.forEach { (start, end) ->
                if (style.styleType == MessageUtil.KEY_IMG) {
                    // Images are square, one line high, so they sit in the line.
                    val height = lineHeight
                    // The text in the range is the image path. The span runs from start to end-1
                    // because setImage takes an inclusive end.
                    setImage(builder, Uri.parse(StringHelper.getOssImgUrl(builder.substring(start, end))), start, end - 1, height, height, true)
                } else if (style.color.isNotEmpty()) {
                    // An empty colour leaves the text in the view's own colour.
                    builder.setSpan(ForegroundColorSpan(GlobalUtils.formatColor(style.color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        if (bean.useBold) {
            // Bold covers the whole text, images included.
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        when {
            bean.notShowBackColor -> background = null
            bean.useBg -> setViewBgDrawable(MessageUtil.MESSAGE_BG, MessageUtil.MESSAGE_BG_RADIUS)
            else -> background = layoutBackground
        }
        setDraweeSpanStringBuilder(builder)
    }

    /**
     * 显示图文：realText 中 textParams 从 indexStart 起的文字按其颜色、字号、字体样式绘制，
     * imgParams 的图片（网络图片或本地资源）画在 index 处的字符上
     */
    fun renderBaseText(bean: BaseTextBean) {
        val builder = DraweeSpanStringBuilder(bean.realText)
        bean.textParams.forEach { param ->
            val end = param.indexStart + param.text.length
            // For example, indexStart 2 with text "abc" styles 2 to 5. A run that starts before 0
            // or goes past the end is skipped.
            if (param.indexStart < 0 || end > builder.length) return@forEach
            // A colour string wins over textColorInt. A result of 0 adds no colour span.
            val color = if (param.textColor.isNotEmpty()) GlobalUtils.formatColor(param.textColor) else param.textColorInt
            if (color != 0) builder.setSpan(ForegroundColorSpan(color), param.indexStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // AbsoluteSizeSpan with one argument takes pixels.
            if (param.textSize > 0) builder.setSpan(AbsoluteSizeSpan(param.textSize), param.indexStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (param.styleSpan != 0) builder.setSpan(StyleSpan(param.styleSpan), param.indexStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Only images whose index falls on an existing character are placed. Each one covers that
        // single character.
        bean.imgParams.filter { it.index in 0 until builder.length }.forEach { param ->
            val uri = if (param.imgRes != 0) UriUtil.getUriForResourceId(param.imgRes) else Uri.parse(StringHelper.getOssImgUrl(param.url))
            // borderRedId is passed as the border colour. The width goes through
            // DensityUtils.dp2px.
            val rounding = if (param.isCircle) RoundingParams.asCircle().setBorder(param.borderRedId, DensityUtils.dp2px(param.borderWidth).toFloat()) else null
            setImage(builder, uri, param.index, param.index, param.width, param.height, false, rounding)
        }
        setDraweeSpanStringBuilder(builder)
    }

    /**
     * Makes one Fresco request and drawee hierarchy for a span. A null rounding means no rounding
     * is applied.
     */
    private fun setImage(builder: DraweeSpanStringBuilder, uri: Uri, start: Int, endInclusive: Int, width: Int, height: Int,
                         resizing: Boolean, rounding: RoundingParams? = null) {
        val request = ImageRequestBuilder.newBuilderWithSource(uri)
        // The decode is downsized only when both sizes are positive.
        if (width > 0 && height > 0) request.resizeOptions = ResizeOptions(width, height)
        val hierarchy = GenericDraweeHierarchyBuilder(resources).setRoundingParams(rounding).build()
        // Animated images start playing on their own once loaded.
        val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request.build()).setAutoPlayAnimations(true).build()
        builder.setImageSpan(context, hierarchy, controller, start, endInclusive, width, height, resizing, DraweeSpan.ALIGN_CENTER)
    }
}
