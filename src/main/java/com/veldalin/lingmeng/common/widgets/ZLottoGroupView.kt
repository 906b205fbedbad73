/*
 * Lays out award items in rows of up to four, and each item wraps content from the listener in a
 * FrameLayout with a mask view on top. It then runs a highlight that steps through the items in
 * order. Call setAwardCount and setItemListener before build, because build creates nothing
 * without a listener. startAnimation first gives every item the mask drawable. A 1 ms interval
 * then counts ticks, and every mChangeTime ticks it moves the lit item forward. After mMinTurns
 * full wraps, the listener's changeView decides when to hold. Clicks and touches reach the
 * listener only while no run is active.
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

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource

class ZLottoGroupView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener, View.OnTouchListener {

    /**
     * Number of interval ticks between highlight steps; with the 1 ms interval in startAnimation,
     * 100 ticks give roughly one step every 100 ms.
     */
    private var mChangeTime = 100L //翻转时间
    /**
     * Items per row: build starts a new row at each position divisible by this, and
     * getAwardItemView divides and takes the remainder by it, so position 6 lands in row 1, column
     * 2.
     */
    private val mMaxSize = 4        //每行最大数量
    /**
     * Full wraps past the last item that must happen before changeView is consulted.
     */
    private var mMinTurns = 2    //最小转动圈数
    private var mAwardCount = 0 //奖品数量

    /**
     * -1 means no item is lit yet, so the first step lands on index 0 without counting a turn.
     */
    private var mCurrIndex = -1     //当前转动View的确切位置
    private var mCurrTurns = -1     //当前转动的圈数
    /**
     * Counts ticks since the last step and goes back to 0 after each step.
     */
    private var mTimeSlice = 0
    private var mDisposable: Disposable? = null
    private var mCurrView: View? = null
    /**
     * While true, onNext returns at once, so the highlight holds on the current item but the
     * subscription stays alive; setChecked(false) lets it move on.
     */
    private var mIsChecking = false
    private var mIsAllLight = true
    /**
     * Keeps startAnimation from starting a second run, and makes onClick and onTouch ignore input
     * during a run.
     */
    private var mIsStartAnimation = false
    private var mListener: ILottoItemView? = null

    private var mViewList = ArrayList<LinearLayout>()

    init {
        this.orientation = VERTICAL
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.gravity = Gravity.CENTER
        this.layoutParams = params
    }

    /**
     * 设置奖品数量
     */
    fun setAwardCount(count: Int): ZLottoGroupView {
        mAwardCount = count
        return this
    }

    /**
     * 设置外部监听
     */
    fun setItemListener(callback: ILottoItemView): ZLottoGroupView {
        mListener = callback
        return this
    }

    /**
     * 设置是否需要全亮
     */
    fun setAllLight(isAllLight: Boolean): ZLottoGroupView {
        mIsAllLight = isAllLight
        return this
    }

    /**
     * 设置需要转动的最小圈数
     */
    fun setTurnCount(count: Int): ZLottoGroupView {
        mMinTurns = count
        return this
    }

    /**
     * 关闭所有的mask显示
     */
    fun clearAllMask() {
        // Clears the mask inside each item wrapper of each row.
        if (mViewList.isNullOrEmpty()) {
            return
        }
        mViewList.forEach {
            if (it.childCount <= 0) {
                return@forEach
            }
            for (i in 0 until it.childCount) {
                val view = it.getChildAt(i)
                // Clearing the background leaves every item unmasked, the same look build gives
                // when mIsAllLight is true.
                view.findViewById<View>(R.id.tag_lotto_mask)?.backgroundDrawable = null
            }
        }
    }

    fun removeListener() {
        mListener = null
    }

    fun getMaskView(maskRootView: View): View {
        return maskRootView.findViewById<View>(R.id.tag_lotto_mask)
    }

    /**
     * 设置停止转动
     */
    fun setChecked(check: Boolean) {
        mIsChecking = check
    }

    /**
     *  查找对应位置的view
     */
    fun getAwardItemView(position: Int): View? {
        // Only positions above mAwardCount are rejected here; a position whose row does not exist
        // returns null below.
        if (position > mAwardCount) {
            return null
        }
        val index = position / mMaxSize
        if (index < mViewList.size) {
            val itemParent = mViewList[index]
            return itemParent.getChildAt(position % mMaxSize)
        }
        return null
    }

    /**
     * 构建View
     */
    fun build() {
        // build can be called again, because old rows and views are dropped first so items are not
        // added twice.
        if (this.childCount > 0) {
            this.removeAllViews()
        }
        if (mViewList.isNotEmpty()) {
            mViewList.clear()
        }
        // Without a listener nothing is created, so setItemListener and setAwardCount must come
        // before build.
        if (mAwardCount > 0 && mListener != null) {
            (0 until mAwardCount).forEach {
                if (it % mMaxSize == 0) {
                    //创建一个新的子view
                    mViewList.add(LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                    })
                }
                if (mViewList.isNotEmpty()) {
                    mViewList.last().apply {
                        val content = mListener?.createAwardView(it)
                        if (content != null) {
                            // Sizes of 0 or less fall back to WRAP_CONTENT for both the content
                            // and its mask, so the mask is sized the same way as the content.
                            val itemWidth = mListener?.itemWidth() ?: 0
                            val itemHeight = mListener?.itemHeight() ?: 0
                            //设置item的尺寸
                            val params = FrameLayout.LayoutParams(if (itemWidth > 0) itemWidth else ViewGroup.LayoutParams.WRAP_CONTENT,
                                    if (itemHeight > 0) itemHeight else ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.gravity = Gravity.CENTER
                            content.layoutParams = params
                            //创建一个mask给这个item
                            val mask = View(context)
                            val maskLayoutParams = FrameLayout.LayoutParams(
                                    if (itemWidth <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else itemWidth,
                                    if (itemHeight <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else itemHeight)
                            // This id is how clearAllMask, startAnimation and the stepping code
                            // find the mask inside each item.
                            mask.id = R.id.tag_lotto_mask
                            if (mIsAllLight) {
                                mask.backgroundDrawable = null
                            } else {
                                mask.backgroundResource = R.drawable.lm_common_shape_bg_rectangle_transparent_06_two
                            }
                            maskLayoutParams.gravity = Gravity.CENTER
                            mask.layoutParams = maskLayoutParams

                            // The mask is added after the content, so the FrameLayout draws it on
                            // top; the weight of 1 shares each row's width evenly among its items.
                            val itemLayout = FrameLayout(context)
                            val itemLayoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                            itemLayoutParams.gravity = Gravity.CENTER
                            itemLayout.layoutParams = itemLayoutParams
                            // onClick and onTouch read back this stored position and pass it to
                            // the listener.
                            itemLayout.setTag(R.id.tag_lotto_potision, it)
                            itemLayout.setOnClickListener(this@ZLottoGroupView)
                            itemLayout.setOnTouchListener(this@ZLottoGroupView)
                            itemLayout.addView(content)
                            itemLayout.addView(mask)
                            // The listener gets the finished wrapper, with content and mask
                            // inside, before it is added to the row.
                            mListener?.createItemView(it, itemLayout)
                            addView(itemLayout)
                        }
                    }
                }
            }
            // Rows are attached to this view only after all items exist.
            if (mViewList.isNotEmpty()) {
                mViewList.forEach {
                    this@ZLottoGroupView.addView(it)
                }
            }
        }
    }

    /**
     * 开始动画
     */
    fun startAnimation() {
        if (mIsStartAnimation) {
            return
        }
        //启动前先检查view是否存在
        if (mViewList.isNullOrEmpty()) {
            // With nothing built, stopping still notifies the listener through stopAnimation.
            stopAnimation()
            return
        }
        //先重置一遍
        mViewList.forEach {
            if (it.childCount <= 0) {
                return@forEach
            }
            for (i in 0 until it.childCount) {
                val childView = it.getChildAt(i)
                val item = childView as? FrameLayout
                if (item != null) {
                    val mask = item.findViewById<View>(R.id.tag_lotto_mask)
                    // Every item gets the mask drawable, so only the item the steps reach appears
                    // lit.
                    mask?.backgroundResource = R.drawable.lm_common_shape_bg_rectangle_transparent_06_two
                }
            }
        }
        mCurrIndex = -1
        mCurrTurns = 0
        mIsChecking = false
        mDisposable?.dispose()
        mIsStartAnimation = true
        // Emits every 1 ms starting at once and delivers on the main thread, so the view changes
        // in onNext run on the UI thread.
        Observable.interval(0L, 1, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        if (mIsChecking) {
                            return
                        }
                        mTimeSlice++
                        if (mTimeSlice >= mChangeTime) {
                            //如果当前的index已经是最后一个了，那么就从头转啊转
                            if (mCurrIndex >= mAwardCount - 1) {
                                mCurrIndex = 0
                                ++mCurrTurns
                            } else {
                                ++mCurrIndex
                            }
                            //先将上一个取消掉
                            if (mCurrView is FrameLayout) {
                                val viewMask = (mCurrView as FrameLayout).findViewById<View>(R.id.tag_lotto_mask)
                                viewMask?.backgroundResource = R.drawable.lm_common_shape_bg_rectangle_transparent_06_two
                            }
                            // If no view is found for the index, the run ends and the listener is
                            // told through stopAnimation.
                            val view = getAwardItemView(mCurrIndex)
                            if (view == null) {
                                stopAnimation()
                                return
                            } else {
                                //找到当前的view设置当前的view为选中状态
                                val viewMask = view.findViewById<View>(R.id.tag_lotto_mask)
                                viewMask?.backgroundDrawable = null
                                mCurrView = view
                                //转动完最小圈数之后，交给外部判断是否继续转动
                                if (mCurrTurns >= mMinTurns) {
                                    mIsChecking = mListener?.changeView(mCurrIndex, mCurrView) ?: true
                                }
                            }
                            mTimeSlice = 0
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        //标记动画已结束
                        mIsStartAnimation = false
                        mDisposable?.dispose()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }
                })
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        // Disposing ends the interval; the listener's stopAnimation is called every time, even
        // when no run was active.
        mIsStartAnimation = false
        mDisposable?.dispose()
        mListener?.stopAnimation()
    }

    fun isStart(): Boolean {
        return mIsStartAnimation
    }

    override fun onClick(v: View?) {
        if (mIsStartAnimation) {
            return
        }
        // Only the item wrappers made in build carry an Int under this tag.
        val position = v?.getTag(R.id.tag_lotto_potision)
        if (mListener != null && v != null && position is Int) {
            mListener?.onClick(v, position)
        }
    }

    /**
     * 手指按下/抬起事件
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (mIsStartAnimation) {
            return false
        }
        val position = v?.getTag(R.id.tag_lotto_potision)
        if (position !is Int) {
            return false
        }
        // Only down and up are passed to the listener; move and cancel are ignored.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (mListener != null && v != null) {
                    mListener?.onClickDown(v, position)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mListener != null && v != null) {
                    mListener?.onClickUp(v, position)
                }
            }
        }
        // Returning false lets the item's own touch handling go on, so a tap still reaches
        // onClick.
        return false
    }

    /**
     * Stops any run, then drops the listener so no callbacks arrive after this.
     */
    fun onDestroy() {
        stopAnimation()
        removeListener()
    }
}
