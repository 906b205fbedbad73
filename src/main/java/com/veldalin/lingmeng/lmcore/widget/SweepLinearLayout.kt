/*
 * Layout that, while mSweep is true, slides a light image across itself from left to right on an
 * endless 500 ms loop. onSizeChanged builds the animator for the current width, its updates move
 * mSweepRect and invalidate, and onDrawForeground paints the image into that rect. The mSweep
 * setter and window attach and detach start or cancel the animator, and drawing is enabled only
 * while sweeping.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ULog

class SweepLinearLayout : LinearLayout {
    /**
     * Before the first size change no animator exists, so enabling this only records the state;
     * onSizeChanged then starts it.
     */
    var mSweep = false
        set(value) {
            field = value
            if (field) {
                mSweepAnimator?.start()
                setWillNotDraw(false)
            } else {
                mSweepAnimator?.cancel()
                setWillNotDraw(true)
            }
        }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    private val mSweepLingtBitmap = BitmapFactory.decodeFile(GlobalUtils.getResourcePath("icon_sweep_light.png"))
    private val mSweepBitmapWidth = mSweepLingtBitmap.width
    private var mSweepRect = Rect()

    private var mSweepAnimator: ValueAnimator? = null

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        if (!mSweep)
            return

        // A zero bottom means no animation frame has set the rect yet.
        if (mSweepRect.bottom == 0)
            return

        canvas?.drawBitmap(mSweepLingtBitmap, null, mSweepRect, null)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ULog.i("sweepWidth = $w")
        mSweepAnimator?.cancel()
        // Example: with w 300 and a 40-pixel-wide bitmap, the left edge runs from 0 to 300 in 500
        // ms and the rect spans value to value+40 at full height, then it restarts at 0.
        mSweepAnimator = ValueAnimator.ofInt(0, w).apply {
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                val value = it.animatedValue as? Int ?: 0
                mSweepRect.set(value, 0, mSweepBitmapWidth + value, h)
                invalidate()
            }
        }

        if (mSweep) {
            mSweepAnimator?.start()
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mSweep) {
            mSweepAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mSweepAnimator?.cancel()
    }

}
