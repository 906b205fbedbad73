/*
 * Linear layout that hands each dispatched touch event to an optional listener, then dispatches it
 * as usual.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import com.veldalin.lingmeng.common.interfaces.OnEventAttachListener

class EventLinearLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * 事件监听者
     */
    var mOnEventAttachListener: OnEventAttachListener? = null

    /**
     * 先通知监听者，再进行正常的事件分发
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //看有没有注册监听
        if (mOnEventAttachListener != null)
        //有的话就调用实现类重写的方法
            mOnEventAttachListener!!.attachEvent(ev)
        // The listener cannot block or consume the event; only the normal dispatch result decides
        // whether it was handled.
        return super.dispatchTouchEvent(ev)
    }
}
