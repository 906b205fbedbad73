/*
 * Constraint layout that reports each touch event it dispatches to an attached listener before
 * passing it on.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldalin.lingmeng.common.interfaces.OnEventAttachListener

/**
 *
 * @Description:
 * 自定义ConstraintLayout,事件分发 如果子view 上层没有布局，事件会不在这一们分发.对于前台房间 否则前台房间 设置touch 监听事件处理
 */
class EventConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    var mOnEventAttachListener: OnEventAttachListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Called before super, so the listener sees events even when a child consumes them; the
        // normal dispatch result is returned unchanged.
        mOnEventAttachListener?.attachEvent(ev)
        return super.dispatchTouchEvent(ev)

    }

}
