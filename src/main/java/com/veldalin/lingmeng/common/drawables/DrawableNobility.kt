/*
 * Draws a background made of a resource drawable inset from the bounds, with a star bitmap painted
 * over its top-right corner. onBoundsChange recomputes the inset rectangle and passes it to the
 * inner drawable. draw then paints the inherited gradient, the inner drawable and the star, in
 * that order, so the star stays on top.
 */
package com.veldalin.lingmeng.common.drawables

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.DensityUtils

class DrawableNobility : GradientDrawable(null, null) {
    /**
     * Decoded once per instance from the application resources reached through CommonInit, so
     * CommonInit must already be initialized when this drawable is constructed.
     */
    private val mStarBitmap: Bitmap = BitmapFactory.decodeResource(
            CommonInit.getInstance().getApp().resources,
            R.mipmap.icon_star
    )


    private val mGradientDrawable: Drawable = CommonInit.getInstance().getApp().resources.getDrawable(R.drawable.bg_message_colorful)

    private val mRect = Rect()
    private val mPaint: Paint

    private var dividerVertival: Int = DensityUtils.dp2px(4f)
    private var dividerH: Int = DensityUtils.dp2px(3f)

    private val mStarHeight: Int = mStarBitmap.height
    private val mStarWidth: Int = mStarBitmap.width

    init {
        this.mPaint = Paint()
        this.mPaint.isAntiAlias = true
        this.mPaint.isDither = true
        // With alpha 0 the inherited gradient drawn by super.draw is transparent, so what shows
        // comes from the inner drawable and the star.
        this.alpha = 0
    }


    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        mGradientDrawable.draw(canvas)
        // The star sits at y 0 with its right edge at the full width, inside the vertical and
        // right inset, so it overlaps the inner drawable's corner.
        canvas.drawBitmap(mStarBitmap, (bounds.width() - mStarWidth).toFloat(), 0f, mPaint)

    }

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        // Example: with a density of 2, bounds (0, 0, 200, 60) give 4dp = 8px and 3dp = 6px, so
        // the inner rect is (0, 8, 194, 52).
        mRect.top = bounds.top + dividerVertival
        mRect.left = bounds.left
        mRect.right = bounds.right - dividerH
        mRect.bottom = bounds.bottom - dividerVertival

        mGradientDrawable.setBounds(mRect.left, mRect.top, mRect.right, mRect.bottom)
    }


}
