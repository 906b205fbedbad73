/*
 * Keeps chat messages in its own list and shows each one as a DraweeSpanTextView row from an inner
 * adapter. addMessage appends a message, drops the oldest past MAX_MESSAGES and jumps to the end;
 * clearMessages empties the list. A click on a row passes its message to the listener with a null
 * user.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live.message

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView

/**
 * 公屏消息列表：新消息加在最下面并滚动到底，最多保留 MAX_MESSAGES 条；点击一条消息交给 OnChatMessageItemClickListener
 */
class MessageRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private val messages = mutableListOf<TplBean>()

    var onChatMessageItemClickListener: OnChatMessageItemClickListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = MessageAdapter()
    }

    fun addMessage(bean: TplBean) {
        messages.add(bean)
        // Removing one is enough because each call adds one; the 201st message pushes out the
        // first.
        if (messages.size > MAX_MESSAGES) {
            messages.removeAt(0)
        }
        // A full refresh, since one call can both append at the end and remove at the front.
        adapter?.notifyDataSetChanged()
        // Jumps to the newest message without animation.
        scrollToPosition(messages.size - 1)
    }

    fun clearMessages() {
        messages.clear()
        adapter?.notifyDataSetChanged()
    }

    private inner class MessageAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val textView = DraweeSpanTextView(parent.context)
            // Rows wrap their content, so each one is as wide as its text.
            textView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            return object : ViewHolder(textView) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = messages[position]
            val textView = holder.itemView as DraweeSpanTextView
            textView.render(bean)
            // A new click listener on every bind captures this row's bean, so a recycled row
            // reports the message it now shows.
            textView.setOnClickListener {
                // The listener is read at click time, so setting it later still takes effect.
                onChatMessageItemClickListener?.onChatMessageItemClick(null, bean)
            }
        }

        override fun getItemCount(): Int = messages.size
    }

    interface OnChatMessageItemClickListener {
        /** 点击一条消息，user 是消息里点到的用户 */
        fun onChatMessageItemClick(user: UserInfoBean?, bean: TplBean?)

        /** 消息里的其它操作：关注、加入粉丝团、抢宝箱等 */
        fun onOtherAction(action: String, extra: Any?)
    }

    companion object {
        const val MAX_MESSAGES = 200
    }
}
