/*
 * Draws a spinning prize wheel on its own background thread and animates a spin that slows to a
 * chosen slice. Once the surface exists, surfaceCreated computes all geometry, gradients and
 * default icons and starts the loop in run, which calls draw about every 15 ms until
 * surfaceDestroyed clears isRunning and joins the thread. Each frame paints the slices with their
 * labels and icons, then the border, the pointer and two progress arcs. Callers steer the spin:
 * luckyStart sets a constant speed, and luckyEnd or luckyEnd(index) starts the slowdown. draw
 * reports the finished spin to LuckyPanListener on the main thread.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.LuckyPanCommonData
import com.veldalin.lingmeng.common.bean.beans.LuckyPanPageBean
import com.veldalin.lingmeng.common.interfaces.LuckyPanListener
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils

class LuckyPanView : SurfaceView, SurfaceHolder.Callback, Runnable {
    private var mHolder: SurfaceHolder
    private var t: Thread? = null
    /**
     * Written on the UI thread by surfaceCreated and surfaceDestroyed and read by the drawing
     * thread, so it must be volatile for the loop to see the stop.
     */
    @Volatile
    private var isRunning = false
    private var mCanvas: Canvas? = null

    /**
     * draw reads mStrs, mColors and mImgBitmap at every index from 0 until mItemCount, so all
     * three must hold at least mItemCount entries.
     */
    private var mStrs = arrayOf(//数据编号0->7,8个数据刚好填满8个角,下方mImgs图数量也一样
        "碎片*1", "玩家经验*100", "摩托*2天", "人气票*2", "玩家经验*500", "摩托*1天",
        "玩家经验*1000", "人气票*1"
    )
    private var mColors = mutableListOf(
        GlobalUtils.formatColor("#FC559B"),
        GlobalUtils.formatColor("#9646F6"),
        GlobalUtils.formatColor("#FC559B"),
        GlobalUtils.formatColor("#FFD831"),
        GlobalUtils.formatColor("#9646F6"),
        GlobalUtils.formatColor("#FC559B"),
        GlobalUtils.formatColor("#9646F6"),
        GlobalUtils.formatColor("#FFD831")
    )
    private var mCountDown = "倒计时"
    private var mLucky = "幸运值"

    private var mBigBitmap = BitmapFactory.decodeResource(resources, R.mipmap.lw_border)
    private val mPointerBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_pointer)
    private var mImgs = arrayOf(
        R.mipmap.icon_sp,
        R.mipmap.icon_jy_one,
        R.mipmap.icon_mt,
        R.mipmap.icon_rq,
        R.mipmap.icon_jy_five,
        R.mipmap.icon_mt,
        R.mipmap.icon_jy_one_t,
        R.mipmap.icon_rq
    )

    /**
     * A null entry only skips that slice's icon; the label and colour are still drawn.
     */
    private var mImgBitmap = arrayOfNulls<Bitmap>(8)

    private var mItemCount = 8

    private var mRangeContent = RectF()
    private var mRangeBorder = RectF()

    private var mRangePointer = RectF()

    /**
     * Stays null until surfaceCreated, and drawProgress skips both arcs while it is null.
     */
    private var mProcessRange: RectF? = null

    private val mTextSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 10f,
        resources.displayMetrics
    )

    private var mRadius: Float = 0f
    private var mRadiusContent: Float = 0f

    private var mProcessSweepAngle = 110f//进度条角度
    private var mRadiusDifference = 20//圆圈和进度条距离

    /**
     * Start edge of slice 0 in canvas degrees, clockwise from 3 o'clock; -90 puts it at the top,
     * where the pointer sits.
     */
    @Volatile
    private var mStartAngle = -90f

    private var mCenterPoint: Point = Point()
    private var mPadding: Int = 0

    /**
     * Degrees added to mStartAngle on each frame; 0 means the wheel is idle, which is what isStart
     * tests.
     */
    private var mSpeed = 0.0
    private var isShouldEnd = false
    private var defaultSize = DensityUtils.dp2px(50f)

    private var mStopingAngle = 0

    private val mArcPaint: Paint
    private val mTextPaint: Paint
    private val mProcessBgPaint: Paint
    private val mTextProcessPaint: Paint
    private val mProcessPaint: Paint
    private val mBitmapPaint: Paint
    private val mNamePaint:Paint

    private var mTimeGradient: SweepGradient? = null
    private var mLuckyGradient: SweepGradient? = null

    private var mLeftTextX: Float = 0f
    private var mRightTextX: Float = 0f
    private var mTextY: Float = 0f

    private val mProcessWidth = 15f

    private var mListener: LuckyPanListener? = null

    /**
     * Set once setAwardsPic supplies the award images, so the built-in icons are no longer loaded.
     */
    private var mHasAwardsPic = false

    /**
     * 幸运值进度，0 到 1
     */
    private var mLuckyPercent = 1f

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)


    init {
        mHolder = holder
        mHolder.addCallback(this)
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.keepScreenOn = true

        mArcPaint = Paint()
        mArcPaint.isAntiAlias = true
        mArcPaint.isDither = true

        mTextPaint = Paint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = Color.WHITE
        mTextPaint.textSize = mTextSize
        mProcessBgPaint = Paint()
        mProcessBgPaint.isAntiAlias = true
        mProcessBgPaint.strokeWidth = mProcessWidth
        mProcessBgPaint.color = Color.parseColor("#11FFFFFF")
        mProcessBgPaint.style = Paint.Style.STROKE
        mProcessBgPaint.strokeCap = Paint.Cap.ROUND

        mTextProcessPaint = Paint()
        mTextProcessPaint.isAntiAlias = true
        mTextProcessPaint.textSize = DensityUtils.sp2px(12f).toFloat()
        mTextProcessPaint.color = Color.WHITE

        mProcessPaint = Paint()
        mProcessPaint.isAntiAlias = true
        mProcessPaint.strokeWidth =mProcessWidth
        mProcessPaint.style = Paint.Style.STROKE
        mProcessPaint.strokeCap = Paint.Cap.ROUND

        mBitmapPaint = Paint()
        mBitmapPaint.isAntiAlias = true

        mNamePaint = Paint()
        mNamePaint.isAntiAlias = true
        mNamePaint.textSize = DensityUtils.sp2px(12f).toFloat()
        mNamePaint.color = Color.parseColor("#DCB4FB")

        mHolder.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        val widthModel = MeasureSpec.getMode(widthMeasureSpec)
        val widthVal = MeasureSpec.getSize(widthMeasureSpec)
        if (widthModel == MeasureSpec.EXACTLY) {
            width = widthVal
        } else {
            width = defaultSize
        }
        var height = 0
        val heightModel = MeasureSpec.getMode(heightMeasureSpec)
        val heightVal = MeasureSpec.getSize(heightMeasureSpec)
        if (heightModel == MeasureSpec.EXACTLY) {
            height = heightVal
        } else height = defaultSize
        // The integer math runs before the float conversion: 500x400 gives 400*7/10 = 280, then
        // 140 px of radius, and a content radius of 100.
        mRadius = ((Math.min(width, height)) * 7 / 10).toFloat() / 2
        mRadiusContent = mRadius - 40
        setMeasuredDimension(width, height)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Joining waits for the current frame to finish, so draw never locks a canvas after the
        // surface is gone.
        this.isRunning = false
        try {
            this.t?.join()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Uses the measured size, so onMeasure must have run first; the wheel is centred in the
        // view.
        mCenterPoint.x = measuredWidth / 2
        mCenterPoint.y = measuredHeight / 2

        val  anglePx = 0.9599310885968813//文字位置相对圆心的角度（55°，弧度）
        val countDownTextWith = mNamePaint.measureText(mCountDown)
        val leftTextPxY = mCenterPoint.y + (mRadius + 35) * Math.sin(anglePx)
        val leftTextPxX = mCenterPoint.x - (mRadius + 35)*Math.cos(anglePx)
        // Both labels sit 35 px outside the wheel at 55° below the horizontal, shifted left by
        // their own width so they end 15 px past that point.
        mLeftTextX = (leftTextPxX - countDownTextWith + 15).toFloat()
        mTextY = (leftTextPxY +DensityUtils.sp2px(15f)).toFloat()

        val luckyTextWith = mNamePaint.measureText(mLucky);
        val rightTextPxX = mCenterPoint.x + (mRadius + 35)*Math.cos(anglePx)
        mRightTextX = (rightTextPxX - luckyTextWith + 15).toFloat()

        mRangeContent = RectF(
            mCenterPoint.x - mRadiusContent,
            mCenterPoint.y - mRadiusContent,
            mCenterPoint.x + mRadiusContent,
            mCenterPoint.y + mRadiusContent
        )
        mRangeBorder = RectF(
            mCenterPoint.x - mRadius,
            mCenterPoint.y - mRadius,
            mCenterPoint.x + mRadius,
            mCenterPoint.y + mRadius
        )

        mProcessRange = RectF(
            mCenterPoint.x - mRadius - mRadiusDifference,
            mCenterPoint.y - mRadius - mRadiusDifference,
            mCenterPoint.x + mRadius + mRadiusDifference,
            mCenterPoint.y + mRadius + mRadiusDifference
        )
        // The pointer box is a fixed fraction of the wheel diameter, centred horizontally, and
        // placed above the wheel's top edge so that it overlaps the wheel by 45 dp.
        val w = mRadius * 2 * 314 / 530f
        val h = mRadius * 2 * 142 / 530f
        val l = mCenterPoint.x - mRadius + (mRadius * 2 - w) / 2
        val t = mCenterPoint.y - mRadius - h + DensityUtils.dp2px(45f).toFloat()
        mRangePointer = RectF(l, t, l + w, t + h)

        // SweepGradient stops are fractions of a full turn from 3 o'clock, so 125/360 to 235/360
        // spans exactly the countdown arc drawn from 125° over 110°.
        mTimeGradient = SweepGradient(
            mCenterPoint.x.toFloat(),
            mCenterPoint.y.toFloat(),
            intArrayOf(Color.parseColor("#FF1F7A"), Color.parseColor("#FA619D")),
            floatArrayOf(125f/360,(125+mProcessSweepAngle)/360)
        )

        // 110/8 = 13.75°, the step for the stops of the luck gradient.
        val  everySweep = mProcessSweepAngle/8;

        // The luck arc runs from -55° (305°) through 0° to 55°, so the stops are mirrored around 0
        // and 1: 13.75° and 41.25° on one side, and 318.75° and 346.25° on the other.
        mLuckyGradient = SweepGradient(
            mCenterPoint.x.toFloat(),
            mCenterPoint.y.toFloat(),
            intArrayOf(Color.parseColor("#DC40BE"),Color.parseColor("#FF4A76"),Color.parseColor("#FFD547"),Color.parseColor("#1CEEFF"),Color.parseColor("#C33AF3"),Color.parseColor("#DC40BE")),
            floatArrayOf(0f,everySweep/360,everySweep*3/360,1f-everySweep*3/360,1f-everySweep/360,1f)
        )

        // Award images supplied earlier by setAwardsPic or setData are kept; only without them are
        // the built-in icons decoded.
        if (!mHasAwardsPic) {
            var i = 0
            for (imi in mImgs) {
                mImgBitmap[i] = BitmapFactory.decodeResource(resources, imi)
                i++
            }
        }

        // The flag is set before the thread starts, so the first check in run already sees true.
        this.isRunning = true
        this.t = Thread(this)
        this.t?.start()
    }

    override fun run() {
        while (this.isRunning) {
            val start = System.currentTimeMillis()
            draw()
            val end = System.currentTimeMillis()
            try {
                // Paces frames to about 15 ms: a draw that took 5 ms is followed by a 10 ms sleep,
                // while one that took 15 ms or more is not followed by any sleep.
                if (end - start < 15) {
                    Thread.sleep(15 - (end - start))
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun draw() {
        try {
            mCanvas = mHolder.lockCanvas()
            if (mCanvas == null) return
            // The holder is translucent, so each frame clears the old pixels instead of painting
            // over them.
            mCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            var tmp_angle = mStartAngle
            // Integer degrees per slice, for example 360/8 = 45.
            val sweep_angle = 360 / mItemCount
            for (i in 0 until mItemCount) {
                mArcPaint.color = mColors[i]
                val sweep = sweep_angle.toFloat()
                mCanvas?.drawArc(mRangeContent, tmp_angle, sweep, true, mArcPaint)
                drawText(tmp_angle, sweep, mStrs[i])
                val bitmap = mImgBitmap[i]
                if (bitmap != null) {
                    drawIcon(tmp_angle, bitmap)
                }
                tmp_angle += sweep_angle.toFloat()
            }
            drawBorderAndPointer()
            drawProgress()
            // Each frame turns by mSpeed degrees, then slows by 1 once ending.
            // From speed 40 that is 40+39+...+1 = 820°, the value kept in mStopingAngle.
            synchronized(this) { mStartAngle += mSpeed.toFloat() }

            if (isShouldEnd) {
                mSpeed -= 1.0
            }
            // This branch also runs on every idle frame, but the listener is posted only when a
            // slowdown just reached zero.
            if (mSpeed <= 0) {
                // The turn that just stopped is reported once, on the main thread; the slowdown
                // (the sweep) has ended there too, so the listener can show the result.
                if (isShouldEnd) post { mListener?.luckyEnd(); mListener?.onSweepEnd() }
                mSpeed = 0.0
                isShouldEnd = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (mCanvas != null) mHolder.unlockCanvasAndPost(mCanvas!!)
        }
    }

    /**
     * Picks a speed n for which n(n+1)/2, the total turn of a slowdown by 1 per frame, equals four
     * full turns plus the slice's start. For index 0 with 8 slices: from = 315, targetFrom = 1755,
     * and (√14041 − 1)/2 ≈ 58.75.
     */
    fun luckyStart(index: Int) {
        val angle: Int = 360 / mItemCount
        val from = 360 - (index + 1) * angle
        val to = from + angle
        val targetFrom = 4 * 360 + from
        val targetTo = 4 * 360 + to

        val v1: Double = (Math.sqrt((8 * targetFrom + 1).toDouble()) - 1) / 2
        val v2: Double = (Math.sqrt((8 * targetTo + 1).toDouble()) - 1) / 2
        mSpeed = v1.toFloat().toDouble()
        isShouldEnd = false
    }

    fun luckyStart() {
        post { mListener?.luckyStart() }
        // Resets to the top, then spins at 40° per frame until an end call. A slowdown from 40
        // turns 820° in total, which luckyEnd(index) subtracts in advance.
        mStartAngle = -90f
        mSpeed = 40.0
        mStopingAngle = (40 * (40 + 1) / 2)
        isShouldEnd = false
    }

    fun luckyEnd() {
        isShouldEnd = true
        // Slows down from the top, so after 820° of slowdown the wheel rests 730° on, which is 10°
        // past the top.
        mStartAngle = -90f
    }

    /**
     * Moves the start back by the slowdown's 820°, so the wheel stops at from + r − 90, with r
     * random in [0, angle). With 8 slices, index 0 stops at 225 + r, so slice 0 spans 225 + r to
     * 270 + r and lies under the pointer at 270°. Synchronized with the add in draw, so this reset
     * is not lost.
     */
    @Synchronized
    fun luckyEnd(index: Int) {
        val angle = 360 / mItemCount
        val from = 360 - (index + 1) * angle
        mStartAngle = (-mStopingAngle).toFloat() + (from + Math.random() * angle).toFloat() - 90
        isShouldEnd = true
    }

    fun setMLuckyPanListener(listener: LuckyPanListener?) {
        mListener = listener
    }

    /**
     * 转盘奖品：每个奖品一格
     */
    fun setData(bean: LuckyPanPageBean) {
        if (bean.awards.isNotEmpty()) {
            // Each award becomes one slice, and the current palette repeats cyclically: with 10
            // awards, colours 0 to 7 are followed by 0 and 1.
            mStrs = bean.awards.map { it.name }.toTypedArray()
            val colors = mColors.toList()
            mColors = MutableList(bean.awards.size) { colors[it % colors.size] }
            // The built-in icons do not belong to these awards; their images come from setAwardsPic.
            if (!mHasAwardsPic || mImgBitmap.size != bean.awards.size) mImgBitmap = arrayOfNulls(bean.awards.size)
            mHasAwardsPic = true
            mItemCount = bean.awards.size
        }
        setLucky(bean.nowLuck, bean.luckTtl)
    }

    fun updateData(data: LuckyPanCommonData) {
        setLucky(data.nowLuck, data.luckTtl)
    }

    private fun setLucky(nowLuck: Int, luckTtl: Int) {
        // Example: nowLuck 30 with luckTtl 120 gives 0.25 and a 27.5° luck arc; a total of 0 or
        // less gives an empty arc.
        mLuckyPercent = if (luckTtl > 0) (nowLuck.toFloat() / luckTtl).coerceIn(0f, 1f) else 0f
    }

    /**
     * 奖品图片，与奖品一一对应，未加载完的为 null
     */
    fun setAwardsPic(bitmaps: Array<Bitmap?>) {
        // Replaces the icons directly; the array should have mItemCount entries because draw
        // indexes it.
        mHasAwardsPic = true
        mImgBitmap = bitmaps
    }

    /**
     * 高级转盘换一套底色
     */
    fun setHigh(high: Boolean) {
        val first = GlobalUtils.formatColor(if (high) "#FFB300" else "#FC559B")
        val second = GlobalUtils.formatColor(if (high) "#FF7043" else "#9646F6")
        // Sized by the current mItemCount, so call it after setData when the number of awards
        // changes.
        mColors = MutableList(mItemCount) { if (it % 2 == 0) first else second }
    }

    /**
     * 是否正在转动
     */
    fun isLuckMoment(): Boolean = isStart()

    fun isStart(): Boolean {
        // Non-zero during both the constant spin and the slowdown.
        return mSpeed != 0.0
    }

    fun isShouldEnd(): Boolean {
        return isShouldEnd
    }

    private fun drawText(tmp_angle: Float, sweepAngle: Float, mStr: String) {
        mCanvas?.save()
        val size = 60f
        val rectF = RectF(
            mRangeContent.left + size,
            mRangeContent.top + size,
            mRangeContent.right - size,
            mRangeContent.bottom - size
        )
        val path = Path()
        path.addArc(rectF, tmp_angle, sweepAngle)
        val textWidth = mTextPaint.measureText(mStr)
        // Half the arc length (r·2π/n over 2) minus half the text width centres the label along
        // the slice's arc.
        val hOffSet = (rectF.width() / 2 * Math.PI / mItemCount - textWidth / 2).toInt()
        // Shifts the text off the arc by a twelfth of the content radius, about 8 px for a radius
        // of 100.
        val vOffSet = mRadiusContent / 2 / 6
        mCanvas?.drawTextOnPath(mStr, path, hOffSet.toFloat(), vOffSet, mTextPaint)
        mCanvas?.restore()
    }

    private fun drawIcon(tmp_angle: Float, bitmap: Bitmap) {
        mCanvas?.save()
        mCanvas?.translate(mCenterPoint.x.toFloat(), mCenterPoint.y.toFloat())
        // Turns the canvas so that −y points through the middle of the slice: a slice starting at
        // −90° with 45° gives a rotation of 22°.
        mCanvas?.rotate(tmp_angle + 90 + 360 / mItemCount / 2)
        // The icon is a square with a side of a quarter radius, lying between a quarter and a half
        // radius from the centre.
        val imgWidth = mRadius / 4
        val rectF = RectF(
            -imgWidth / 2, -imgWidth - mRadius / 4,
            imgWidth / 2, -mRadius / 4
        )
        mCanvas?.drawBitmap(bitmap, null, rectF, null)
        mCanvas?.restore()
    }

    private fun drawBorderAndPointer() {
        // Drawn after the slices so that the border and pointer sit on top and do not rotate.
        mCanvas?.drawBitmap(mBigBitmap, null, mRangeBorder, mBitmapPaint)
        mCanvas?.drawBitmap(mPointerBitmap, null, mRangePointer, mBitmapPaint)
    }

    private fun drawProgress() {
        if (mCanvas != null) {
            mProcessRange?.let {
                // Each arc draws a faint full-length track first, then the gradient stroke over
                // it; the shared paint gets its shader switched before each stroke.
                mCanvas?.drawArc(it, 125f, mProcessSweepAngle, false,mProcessBgPaint)
                mProcessPaint.shader = mTimeGradient
                mCanvas?.drawArc(it, 125f, mProcessSweepAngle, false,mProcessPaint)

            }

            mProcessRange?.let {
                mCanvas?.drawArc(it, -55f, mProcessSweepAngle, false,mProcessBgPaint)
                mProcessPaint.shader = mLuckyGradient
                // Only this stroke scales with mLuckyPercent; the countdown stroke always spans
                // the full 110°.
                mCanvas?.drawArc(it, -55f, mProcessSweepAngle * mLuckyPercent, false,mProcessPaint)
            }

            mCanvas?.drawText(mCountDown,mLeftTextX,mTextY,mNamePaint)
            mCanvas?.drawText(mLucky,mRightTextX,mTextY,mNamePaint)
        }
    }
}
