/*
 * Scrolls rendered template messages across the view one at a time, from right to left. addData
 * queues an entry and calls startAnimation, which takes the next entry through getEvent, inflates
 * a text view and animates it for ten seconds. The end listener removes that view and starts the
 * next run. While fewer than three entries remain, a played entry is marked used and put back at
 * the tail, so a short list loops. isPlay keeps runs from overlapping.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.SlideEvent
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R

class AttackScrollFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
		FrameLayout(
				context, attrs) {
	private val dataList = mutableListOf<SlideEvent>()
	private val mCacheCount = 3//缓存个数
	private var isPlay: Boolean = false
	// 动画
	private var mAnimatorSet: AnimatorSet? = null

	fun addData(str: TplBean) {
		val event = SlideEvent(false, str)
		dataList.add(event)
		startAnimation()
		// 超出缓存个数时移除第一个已播放过的数据
		if (dataList.size > mCacheCount) {
			// Drops only the first used entry, so each call removes at most one entry, and
			// unplayed entries are never removed here.
			val iterator = dataList.iterator()
			while (iterator.hasNext()) {
				val event = iterator.next()
				if (event.used) {
					iterator.remove()
					break
				}
			}
		}
	}

	fun addListData(list: List<TplBean>) {
		list.forEach { it -> addData(str = it) }
	}

	private fun getEvent(): TplBean? {
		if (dataList.isNotEmpty()) {
			// Above the cache size, the last used entry is removed before the head is taken. For
			// example, four entries with one of them used leave three.
			if (dataList.size > mCacheCount) {
				var used: SlideEvent? = null
				dataList.forEach {
					if (it.used) {
						used = it
					}
				}
				used?.let { event ->
					dataList.remove(event)
				}
			}
			val event = dataList.removeAt(0)
			// 未满缓存时标记为已播放并放回队尾，用于循环播放
			if (dataList.size < mCacheCount) {
				event.used = true
				dataList.add(event)
			}
			return event.tplBean
		}
		return null
	}

	var mStopListener: StopListener? = null

	@Synchronized
	private fun startAnimation() {
		if (dataList.isNullOrEmpty() || isPlay) return
		val controlBean = getEvent()
		if (controlBean == null) return
		val drawView = LayoutInflater.from(context).inflate(R.layout.view_scroll, null)
		if (drawView !is DraweeSpanTextView) return
		addView(drawView)
		drawView.render(controlBean.preProcess())
		mAnimatorSet = AnimatorSet()
		val viewWidth = ScreenUtils.getViewRealWidth(drawView).toFloat()
		drawView.layoutParams.width = viewWidth.toInt()
		drawView.requestLayout()
		val parentWidth = (parent as? View)?.width ?: 0
		// Moves from the screen width to minus the view width, so the text fully clears the left
		// edge.
		val translationX = ObjectAnimator.ofFloat(
				drawView,
				"translationX",
				ScreenUtils.screenWidthFloat,
				-viewWidth)
		translationX.duration = 10000
		translationX.interpolator = LinearInterpolator()
		mAnimatorSet?.play(translationX)
		mAnimatorSet?.addListener(object : Animator.AnimatorListener {
			override fun onAnimationRepeat(animation: Animator?) {
			}

			override fun onAnimationEnd(animation: Animator?) {
				// Cleared before the chained call, which would otherwise return at once.
				isPlay = false
				removeView(drawView)
				startAnimation()
				if (dataList.isEmpty()) {
					mStopListener?.stopListener()
				}
			}

			override fun onAnimationCancel(animation: Animator?) {
			}

			override fun onAnimationStart(animation: Animator?) {
				isPlay = true
			}

		})
		mAnimatorSet?.start()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Cancelling also runs the end listener, and with the queue cleared it starts no new run.
		dataList.clear()
		mAnimatorSet?.cancel()
	}

}
