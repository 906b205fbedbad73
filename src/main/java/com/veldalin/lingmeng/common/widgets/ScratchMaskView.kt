/*
 * Shows an image as a scratch-off layer. The image is copied into an off-screen bitmap on the next
 * draw, and each draw erases the whole finger path from that copy before painting it. Touches add
 * to the path and report the lift through the listener. setMaskImage starts a new card, and
 * performAnimation fades the view and then reports completion.
 */
package com.veldalin.lingmeng.common.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 刮刮卡遮罩：手指划过的地方擦掉遮罩，抬手时回调 onTouchUp，performAnimation 淡出遮罩后回调 onComplete
 */
class ScratchMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface onViewStatusListener {
        fun onTouchUp()

        fun onComplete()
    }

    /**
     * Source image. It is scaled into mMask on the first draw after it is set.
     */
    private var mMaskImage: Bitmap? = null
    /**
     * Off-screen copy that the strokes erase. onDraw creates it lazily at the view's size, and
     * setMaskImage drops it.
     */
    private var mMask: Bitmap? = null
    private var mMaskCanvas: Canvas? = null
    /**
     * Every stroke since the last setMaskImage. Subpaths are started on each touch down.
     */
    private val mPath = Path()
    private val mErasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // 30dp wide, for example 90px at density 3.
        strokeWidth = 30 * resources.displayMetrics.density
        // CLEAR sets the pixels under the stroke to transparent, which is what erases the mask.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var mListener: onViewStatusListener? = null

    fun setMaskImage(bitmap: Bitmap?) {
        mMaskImage = bitmap
        // Clearing mMask makes onDraw rebuild from the new image, and resetting the path and alpha
        // undoes any earlier scratch and fade.
        mMask = null
        mPath.reset()
        alpha = 1f
        invalidate()
    }

    fun viewListener(listener: onViewStatusListener?) {
        mListener = listener
    }

    /**
     * 遮罩淡出
     */
    fun performAnimation() {
        // Fades from the current alpha to 0 over 300ms. An Animator calls onAnimationEnd when it
        // is cancelled as well as when it finishes.
        animate().alpha(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mListener?.onComplete()
            }
        }).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bitmap.createBitmap rejects a zero size, so nothing is drawn before layout.
        if (width == 0 || height == 0) return
        if (mMask == null) {
            // Only a null mMask causes a rebuild, so the bitmap keeps the size it had when it was
            // first built.
            val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val maskCanvas = Canvas(mask)
            // With no image the new ARGB_8888 bitmap stays fully transparent.
            mMaskImage?.let { maskCanvas.drawBitmap(it, null, Rect(0, 0, width, height), null) }
            mMask = mask
            mMaskCanvas = maskCanvas
        }
        // The full path is redrawn each time, but erasing already-clear pixels changes nothing, so
        // the result builds up across frames.
        mMaskCanvas?.drawPath(mPath, mErasePaint)
        mMask?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Each touch down starts a new subpath, so separate strokes are not joined by a line.
            MotionEvent.ACTION_DOWN -> mPath.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> mPath.lineTo(event.x, event.y)
            // Lifting the finger only reports. The stroke stays erased.
            MotionEvent.ACTION_UP -> mListener?.onTouchUp()
        }
        invalidate()
        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true
    }
}
