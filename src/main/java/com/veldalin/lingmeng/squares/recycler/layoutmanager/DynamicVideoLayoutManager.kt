/*
 * A vertical list layout that snaps to one item per page and reports page selection and release to
 * an optional OnViewPagerListener. When attached to a RecyclerView, it registers itself as the
 * child attach listener and attaches its PagerSnapHelper. scrollVerticallyBy records the last
 * scroll delta, so later detach callbacks can report the direction. A page counts as selected once
 * scrolling goes idle on a fully visible snap view, or once on the first attach of position 0.
 */
package com.veldalin.lingmeng.squares.recycler.layoutmanager

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.squares.interfaces.OnViewPagerListener

/**
 * 动态ViewPager的LayoutManager
 */
class DynamicVideoLayoutManager(context: Context) : LinearLayoutManager(context)
    , RecyclerView.OnChildAttachStateChangeListener {
    private val mPagerSnapHelper: PagerSnapHelper = PagerSnapHelper()
    /**
     * This is zero before any scroll, so detaches are then reported with true.
     */
    private var mDrift: Int = 0//位移，用来判断移动方向
    private var mOnViewPagerListener: OnViewPagerListener? = null
    /**
     * This guarantees that the initial onPageSelected(0, false) fires at most once per manager
     * instance.
     */
    private var first = true


    override fun onChildViewDetachedFromWindow(view: View) {
        // Zero or positive dy gives true, and negative dy gives false.
        if (mDrift >= 0) {
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener?.onPageRelease(true, getPosition(view))
            }
        } else {
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener?.onPageRelease(false, getPosition(view))
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (first && getPosition(view) == 0) {
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener?.onPageSelected(getPosition(view), false)
            }
            first = false
        }
    }

    fun setOnViewPagerListener(mOnViewPagerListener: OnViewPagerListener) {
        this.mOnViewPagerListener = mOnViewPagerListener
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        // Removing before adding keeps one registration if the manager is attached again.
        view!!.removeOnChildAttachStateChangeListener(this)
        view.addOnChildAttachStateChangeListener(this)
        mPagerSnapHelper.attachToRecyclerView(view)
        super.onAttachedToWindow(view)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = mPagerSnapHelper.findSnapView(this)
            // Once idle, without a snap view there is no page to report.
            view ?: return super.onScrollStateChanged(state)
            val position = getPosition(view)
            // The page is reported only after it has fully settled. For example, with 10 items,
            // settling on position 9 reports the last page as true.
            if (position == findFirstCompletelyVisibleItemPosition()) {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener?.onPageSelected(position, position == itemCount - 1)
                }
            }
        }
        super.onScrollStateChanged(state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        mDrift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun canScrollVertically(): Boolean {
        return true
    }
}
