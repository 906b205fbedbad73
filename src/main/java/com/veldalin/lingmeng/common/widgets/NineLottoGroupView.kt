/*
 * Builds a three-by-three grid of prize cells supplied by an INineLottoItemView callback, then
 * runs a lottery highlight that walks the outer ring clockwise and slows down until the callback
 * reports a hit. setItemListener must come before build, because cells come only from the
 * listener. On each step, driven by an RxJava timer on the main thread, the listener hears which
 * cell lost and which gained the highlight. Clicks and touches are blocked while a run is active.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.veldalin.lingmeng.common.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.sqrt

/**
 * description ：九格抽奖视图
 */
class NineLottoGroupView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener, View.OnTouchListener {

    init {
        orientation = VERTICAL
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
        this.layoutParams = layoutParams
    }

    /** 竖向布局里面的横向行布局 */
    private val mViewList = ArrayList<LinearLayout>()
    /**
     * True from startAnimation until a hit, an error, a forced stop, completion or detach; it
     * blocks restarts and input.
     */
    private var mIsStartAnimation = false
    private var mForcedStop = false
    private var mListener: INineLottoItemView? = null
    private var mDisposable: Disposable? = null

    /**
     * Steps taken while mCount is at most MAX (the first 21) add 5 ticks to mSpeed; every later
     * step adds 15 and advances mCountDown.
     */
    private val MAX = 20
    private var mCurrent = -1
    /**
     * Ticks to wait before the next step; at one tick per millisecond this is roughly the step
     * interval in ms.
     */
    private var mSpeed: Long = 60
    private var mCountDown: Int = 0
    private var mCount: Int = 0

    private var mTimeSlice: Long = 0

    fun isStart() = mIsStartAnimation

    /**
     * This only sets a flag; the next timer tick reports the current cell through lastView and
     * ends the run without selView.
     */
    fun stop() {
        mForcedStop = true
    }

    /**
     * 添加监听
     */
    fun setItemListener(callback: INineLottoItemView): NineLottoGroupView {
        this.mListener = callback
        return this
    }

    /**
     * 构建九宫格视图
     */
    fun build() {
        if (childCount > 0) {
            this.removeAllViews()
        }
        if (mViewList.isNotEmpty()) {
            mViewList.clear()
        }
        mCurrent = 0//从第一个位置开始
        // Cells are numbered 0..8 row by row, and a new row opens at 0, 3 and 6, so row = i / 3,
        // as getAwardItemView expects.
        for (i in 0..8) {
            if (i % 3 == 0) {//一行三个
                mViewList.add(LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f
                    )
                })
            }

            //开始添加每一个Item
            when {
                //如果list存在则添加到最后一行
                mViewList.isNotEmpty() -> {
                    mViewList.last()//向最后一个添加view
                }
                else -> {
                    null
                }
            }?.let { group ->
                mListener?.createAwardView(i)?.let {
                    // With no listener, or when createAwardView returns null, no cell is added, so
                    // that row holds fewer children and later indices in it shift.
                    var width = mListener?.itemWidth() ?: 0
                    var height = mListener?.itemHeight() ?: 0
                    if (width <= 0) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    if (height <= 0) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    val params = FrameLayout.LayoutParams(width, height)
                    params.gravity = Gravity.CENTER
                    it.layoutParams = params
                    // Each prize view sits in a weighted FrameLayout, so the three cells share the
                    // row width; the wrapper carries the position tag and the listeners.
                    val frameLayout = FrameLayout(group.context)
                    val params1 = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f
                    )
                    params1.gravity = Gravity.CENTER
                    frameLayout.layoutParams = params1
                    frameLayout.setTag(R.id.tag_lotto_potision, i)//记录当前的位置
                    frameLayout.setOnClickListener(this)//事件处理
                    frameLayout.setOnTouchListener(this)//事件处理
                    // createItemView runs after the prize view is added, so anything it adds to
                    // the wrapper stacks above it.
                    frameLayout.addView(it)//添加主行为控件
                    //给当前视图添加的item
                    mListener?.createItemView(i, frameLayout)
                    group.addView(frameLayout)//添加构造完成的布局
                }
            }
        }
        //按顺序全部添加完毕后在添加起来
        if (mViewList.isNotEmpty()) {
            mViewList.forEach {
                addView(it)
            }
        }
    }

    /**
     * 开始执行动画。后台开始定时准备开始
     */
    fun startAnimation() {
        if (mIsStartAnimation) {
            return
        }
        //一开始解除强制停止状态,准备开始播放
        mForcedStop = false
        mIsStartAnimation = true
        //刚开始获取倒数为0
        mCountDown = 0
        //刚开始次数为0
        mCount = 0
        //初始化间隔,作为时间片执行次数的基准
        mSpeed = 60
        //时间片计数清零
        mTimeSlice = 0L
        for (layout in mViewList) {
            when {
                layout.childCount > 0 -> {
                    val count = layout.childCount
                    for (i in 0 until count) {
                        // resetViews gets each cell wrapper; a row's loop stops at its first child
                        // that is not a FrameLayout.
                        val framelayout = layout.getChildAt(i) as? FrameLayout ?: break
                        mListener?.resetViews(framelayout)
                    }
                }
                else -> {
                    continue
                }
            }
        }
        //开始播放前先把上次的动画给停止掉
        mDisposable?.dispose()
        //每1毫秒发射一次
        Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    // The handle lets stop, detach and the next startAnimation dispose this timer.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mIsStartAnimation = false
                        mDisposable?.dispose()
                        mListener?.error()
                    }

                    override fun onNext(t: Long) {
                        //先判断是否已经强制暂停播放
                        if (mForcedStop) {
                            mListener?.lastView(mCurrent, getAwardItemView(mCurrent))
                            mIsStartAnimation = false
                            mDisposable?.dispose()
                            return
                        }
                        //记录执行次数
                        mTimeSlice++
                        //如果还没达到预设的频率时间则跳过执行
                        if (mTimeSlice < mSpeed) {
                            // With mSpeed 60, the first step fires on the 60th tick; mSpeed is
                            // then 65, so the next step waits 65 ticks.
                            return
                        }
                        val sqrt = sqrt(9.0).toInt()
                        // lastView hears about the cell losing the highlight before next moves on;
                        // changeView's result says whether the new cell is a hit.
                        mListener?.lastView(mCurrent, getAwardItemView(mCurrent))
                        mCurrent = next(mCurrent, sqrt)
                        val result: Boolean = mListener?.changeView(
                                mCurrent,
                                getAwardItemView(mCurrent)
                        ) ?: false
                        //逐渐减速,前期间隔每次增加5,超过MAX次后每次增加15并开始倒数
                        mSpeed += if (mCount > MAX) {
                            mCountDown++
                            15
                        } else 5
                        mCount++
                        //倒数在3到12之间且当前条目命中时停止并选中
                        if (mCountDown in 3..12) {
                            // A hit stops the run only while mCountDown is 3 to 12 (steps 24 to
                            // 33); from 13 to 18 the highlight keeps moving without checking the
                            // result.
                            if (result) {
                                mIsStartAnimation = false
                                mDisposable?.dispose()
                                // The flag and timer are cleared first, so selView runs 300 ms
                                // after the final changeView, with input already unblocked.
                                postDelayed({
                                    mListener?.selView(mCurrent, getAwardItemView(mCurrent))
                                }, 300)
                                return
                            }
                        } else if (mCountDown > 18) {
                            //倒数超过18仍未命中则停止并报错
                            mIsStartAnimation = false
                            // mCountDown reaches 19 at step 40; a run without a hit by then ends
                            // through error.
                            mDisposable?.dispose()
                            mListener?.error()
                            return
                        }
                        mTimeSlice = 0
                    }

                    override fun onComplete() {
                        mIsStartAnimation = false
                        mDisposable?.dispose()
                    }
                })
    }

    /**
     * 获取下一个View的标志 (方式)
     */
    fun next(
            /** 当前的条目position */
            current: Int,
            /** 当前一行的item条目数 */
            len: Int
    ): Int {
        // For len 3 the walk is 0→1→2→5→8→7→6→3→0: right along the top row, down the right column,
        // left along the bottom, up the left column. The centre 4 maps to 3, and -1 maps to 0.
        var currentValue = current
        //沿九宫格外圈顺时针移动
        when {
            currentValue + 1 < len -> currentValue += 1
            (currentValue + 1) % len == 0 && currentValue < len * len - 1 -> currentValue += len
            currentValue % len == 0 -> currentValue -= len
            currentValue < len * len -> currentValue -= 1
            else -> {

            }
        }
        return currentValue
    }

    /**
     * 获取当前View
     */
    fun getAwardItemView(position: Int): View? {
        if (position > 9) {
            return null
        }
        // Row position / 3, child position % 3; for example 5 gives row 1, child 2. The result is
        // the cell wrapper, not the prize view.
        return if (position / 3 < mViewList.size) {
            val group = mViewList[position / 3]
            group.getChildAt(position % 3)
        } else {
            null
        }
    }

    /**
     * 监听事件
     */
    override fun onClick(v: View?) {
        if (mIsStartAnimation) {
            return
        }
        val tag = v?.getTag(R.id.tag_lotto_potision)
        if (mListener != null && v != null && tag is Int) {
            mListener?.onClickViews(v, tag)
        }
    }

    /**
     * 监听事件
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Input is ignored during a run; otherwise down and up events are reported with the cell's
        // position.
        if (mIsStartAnimation) {
            return false
        }
        val tag = v?.getTag(R.id.tag_lotto_potision)
        if (tag !is Int) {
            return false
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mListener?.let {
                    v ?: return false
                    it.onClickDown(v, tag)
                }

            }
            MotionEvent.ACTION_UP -> {
                mListener?.let { listener ->
                    v ?: return false
                    listener.onClickUp(v, tag)
                }
            }
            else -> {

            }
        }
        // Returning false leaves the event unconsumed, so the wrapper's click listener still fires
        // after ACTION_UP.
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This stops the timer once the view leaves the window. Clearing the listener means a
        // later build adds no cells until setItemListener is called again.
        mDisposable?.dispose()
        mIsStartAnimation = false
        mListener = null
    }
}
