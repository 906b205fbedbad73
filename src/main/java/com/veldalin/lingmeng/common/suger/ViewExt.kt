/*
 * View extensions for visibility, click handling that drops quick repeats, dp conversion,
 * GradientDrawable backgrounds, a saturation filter, asset fonts and image loading through
 * ImageUtils. The background overloads funnel into one top-level setViewBgDrawable, which picks
 * corner radii by ViewOperators side and draws either a fill or a border. Fonts load lazily from
 * the app's assets, so their first use needs CommonInit's app in place.
 */
package com.veldalin.lingmeng.common.suger

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.inVisiable() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * The property and the function would share one JVM name, so the getter is renamed for Java.
 */
val View.isVisible: Boolean
    @JvmName("isVisibleProperty") get() = visibility == View.VISIBLE

/**
 * Clicks closer than this to the last handled one are dropped.
 */
private const val MIN_CLICK_DELAY_TIME = 500L

/**
 * A click handler that drops the second of two quick clicks.
 */
fun View.onClickNew(action: (View) -> Unit) {
    // Kept per call, so each view's listener times its own clicks, and starting at 0 lets the
    // first click through.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // Clicks at 1000, 1300 and 1600 ms: 1300 is dropped (300 < 500) and 1600 is handled (600
        // since 1000), because dropped clicks leave lastClickTime alone.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now
            action(it)
        }
    }
}

fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun View.onTouch(action: (View, MotionEvent) -> Boolean) {
    setOnTouchListener { v, event -> action(v, event) }
}

/**
 * The receiver is not used, and all three use the system density, e.g. 10dp at density 2.75 gives
 * 27.5 + 0.5, which becomes 28 px.
 */
fun Context.dip(value: Int): Int = DensityUtils.dp2px(value)

fun Fragment.dip(value: Int): Int = DensityUtils.dp2px(value)

fun View.dip(value: Int): Int = DensityUtils.dp2px(value)

fun TextView.bold() {
    paint.isFakeBoldText = true
    // The paint draws the fake bold, so the view is redrawn to show it.
    invalidate()
}

/**
 * A background of [colorValue] with the corners on [direction]'s side rounded by [radius] dp
 * (all four for NONE).
 */
fun View.setViewBgDrawable(colorValue: String, radius: Int, direction: ViewOperators) {
    setViewBgDrawable(this, colorValue, radius, direction, false, 0f)
}

/**
 * As above; with [solid] only a border of [strokeWidth] dp is drawn in the colour.
 */
fun View.setViewBgDrawable(
    bgColor: String,
    cornor: Int,
    vo: ViewOperators = ViewOperators.NONE,
    solid: Boolean = false,
    strokeWidth: Float = 1f
) {
    setViewBgDrawable(this, bgColor, cornor, vo, solid, strokeWidth)
}

fun View.setViewBgDrawable(corner: Int, bgColor: String) {
    setViewBgDrawable(this, bgColor, corner, ViewOperators.NONE, false, 0f)
}

/**
 * A gradient of [colors] along [orientation], rounded as above.
 */
fun View.setViewBgDrawable(
    colors: IntArray,
    radius: Int,
    topOrLeft: ViewOperators = ViewOperators.NONE,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
) {
    // A new drawable on each call replaces the whole background.
    background = GradientDrawable(orientation, colors).apply {
        cornerRadii = cornerRadii(radius, topOrLeft)
    }
}

/**
 * Once compiled to a static method, the extension overload takes the same parameters, so this one
 * gets its own JVM name; the same holds for the colour form below.
 */
@JvmName("setViewBgDrawableGradientOf")
fun setViewBgDrawable(
    view: View,
    colors: IntArray,
    radius: Int,
    cornerType: ViewOperators,
    gradientOrientation: GradientDrawable.Orientation
) = view.setViewBgDrawable(colors, radius, cornerType, gradientOrientation)

@JvmName("setViewBgDrawableOf")
fun setViewBgDrawable(view: View, bgColor: String, cornor: Int, vo: ViewOperators, solid: Boolean, strokeWidth: Float) {
    // A colour without '#' gets one, e.g. "FF6600" becomes "#FF6600", before formatColor reads it.
    val color = GlobalUtils.formatColor(if (bgColor.startsWith("#")) bgColor else "#$bgColor")
    view.background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadii = cornerRadii(cornor, vo)
        // With solid set, only a border is drawn and the inside stays unfilled; otherwise the
        // whole shape is filled.
        if (solid) {
            // Never thinner than 1 px: 0.2dp at density 2 rounds to 0 and is raised to 1.
            setStroke(DensityUtils.dp2px(strokeWidth).coerceAtLeast(1), color)
        } else {
            setColor(color)
        }
    }
}

/**
 * Radii go left top, right top, right bottom, left bottom, so LEFT rounds the two left corners and
 * leaves the right ones square.
 */
private fun cornerRadii(radius: Int, vo: ViewOperators): FloatArray = when (vo) {
    ViewOperators.NONE -> DensityUtils.getCornerRadii(radius, radius, radius, radius)
    ViewOperators.LEFT -> DensityUtils.getCornerRadii(radius, 0, 0, radius)
    ViewOperators.RIGHT -> DensityUtils.getCornerRadii(0, radius, radius, 0)
    ViewOperators.TOP -> DensityUtils.getCornerRadii(radius, radius, 0, 0)
    ViewOperators.BOTTOM -> DensityUtils.getCornerRadii(0, 0, radius, radius)
}

/**
 * The image becomes a dot of [colorValue], [size] dp across.
 */
fun ImageView.setImageViewToOval(colorValue: String, size: Int) {
    setImageDrawable(GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // The colour is passed as given, without the '#' added for backgrounds.
        setColor(GlobalUtils.formatColor(colorValue))
        setSize(DensityUtils.dp2px(size), DensityUtils.dp2px(size))
    })
}

/**
 * Draws the view with the given colour saturation: 0 is grey, 1 unchanged.
 */
fun View.setSaturation(saturation: Float) {
    val matrix = ColorMatrix()
    matrix.setSaturation(saturation)
    val paint = Paint()
    paint.colorFilter = ColorMatrixColorFilter(matrix)
    // The filter applies through the view's hardware layer and changes its whole drawing;
    // saturation 1 restores the colours but keeps the layer.
    setLayerType(View.LAYER_TYPE_HARDWARE, paint)
}

private fun font(path: String): Typeface = try {
    Typeface.createFromAsset(CommonInit.getInstance().getApp().assets, path)
} catch (e: RuntimeException) {
    Typeface.DEFAULT
}

/**
 * The number fonts: DIN condensed, its bold cut, and Fugaz One.
 */
val typeFace: Typeface by lazy { font("fonts/DINCondensedC-2.ttf") }

/**
 * Derived from typeFace with bold style, so loading it also loads typeFace.
 */
val typeFaceTwo: Typeface by lazy { Typeface.create(typeFace, Typeface.BOLD) }

private val fugazOne: Typeface by lazy { font("fonts/FugazOne-Regular.ttf") }

/**
 * The functions take other JVM names because the properties' getters already compile to
 * getTypeFace and getTypeFaceTwo.
 */
@JvmName("typeFaceOf")
fun getTypeFace(): Typeface = typeFace

@JvmName("typeFaceTwoOf")
fun getTypeFaceTwo(): Typeface = typeFaceTwo

fun TextView.setMyTypeface() {
    typeface = typeFace
}

fun TextView.setMyTypeFaceTwo() {
    typeface = typeFaceTwo
}

fun TextView.setMoneyTypeFace() {
    typeface = typeFaceTwo
}

fun TextView.setFugazOneTypeFace() {
    typeface = fugazOne
}

fun SimpleDraweeView.loadImage(url: String?, reqWidth: Number, reqHeight: Number) {
    ImageUtils.loadImage(this, url, reqWidth, reqHeight)
}

fun SimpleDraweeView.loadImage(url: String?) {
    ImageUtils.loadImage(this, url)
}

fun SimpleDraweeView.loadImageLocal(resId: Int) {
    ImageUtils.loadImageLocal(this, resId)
}

fun SimpleDraweeView.loadImageNoResize(url: String?) {
    ImageUtils.loadImageNoResize(this, url)
}
