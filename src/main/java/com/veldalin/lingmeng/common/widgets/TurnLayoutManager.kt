package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.asin
import kotlin.math.sqrt

/**
 * 把列表项排在一段圆弧上的 LinearLayoutManager
 * @param gravity 圆心一侧：START 在上(左)，END 在下(右)
 * @param radius 圆弧半径(dp)
 * @param peekDistance 中间项露出的距离(dp)
 * @param rotate 列表项是否随圆弧旋转
 */
class TurnLayoutManager(context: Context?, private val gravity: Int, orientation: Int,
                        radius: Int, peekDistance: Int, private val rotate: Boolean) :
        LinearLayoutManager(context, orientation, false) {

    private val density = context?.resources?.displayMetrics?.density ?: 1f
    private val mRadius = radius * density
    private val mPeek = peekDistance * density

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        turnChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        turnChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        turnChildren()
        return scrolled
    }

    /**
     * Each child moves off the list's centre line by the circle's height at its distance from the
     * centre, so the middle child sticks out by peekDistance and the others fall away.
     */
    private fun turnChildren() {
        val horizontal = orientation == RecyclerView.HORIZONTAL
        val center = (if (horizontal) width else height) / 2f
        val sign = if (gravity == Gravity.END) 1 else -1
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (horizontal) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            val d = (childCenter - center).coerceIn(-mRadius, mRadius)
            val offset = sign * (mRadius - sqrt(mRadius * mRadius - d * d) - mPeek)
            if (horizontal) child.translationY = offset else child.translationX = offset
            child.rotation = if (rotate) (if (horizontal) sign else -sign) * Math.toDegrees(asin((d / mRadius).toDouble())).toFloat() else 0f
        }
    }
}
