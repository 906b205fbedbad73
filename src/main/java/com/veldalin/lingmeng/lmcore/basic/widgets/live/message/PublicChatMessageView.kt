/*
 * Inflates the public chat layout and forwards new messages and the click listener to the
 * MessageRecyclerView inside it.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live.message

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.lmcore.R

/**
 * 直播间的公屏：消息列表
 */
class PublicChatMessageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_public_chat_message, this)
    }

    /**
     * Looked up by id on every access, so the layout must contain a MessageRecyclerView with that
     * id.
     */
    val messageRecyclerView: MessageRecyclerView
        get() = findViewById(R.id.messageRecyclerView)

    fun addMessage(bean: TplBean) {
        messageRecyclerView.addMessage(bean)
    }

    fun setOnChatMessageItemClickListener(listener: MessageRecyclerView.OnChatMessageItemClickListener?) {
        messageRecyclerView.onChatMessageItemClickListener = listener
    }
}
