/*
 * Builds one header row from the view_message_header layout, inflated into this view. Each
 * setViewData call fills the row from a MessageHeaderBean.
 */
package com.veldalin.lingmeng.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.tables.MessageHeaderBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.TimeUtils

/**
 * One row of the message list header (system, activity or interaction messages): icon, title,
 * latest content, time and unread count.
 */
class MessageHeaderView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        // Icon, texts and badge sit in one vertically centred row.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12dp of padding on every side, converted to pixels.
        val padding = DensityUtils.dp2px(12f)
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.view_message_header, this)
    }

    fun setViewData(bean: MessageHeaderBean) {
        // Views are looked up on each call, so setViewData can be repeated to refresh the row.
        findViewById<ImageView>(R.id.iv_icon).setImageResource(bean.icon)
        findViewById<TextView>(R.id.tv_title).text = bean.title
        findViewById<TextView>(R.id.tv_description).text = bean.description
        // No time is shown until a message has arrived.
        findViewById<TextView>(R.id.tv_time).text = if (bean.time > 0) TimeUtils.formatDetailTime(bean.time) else ""
        val unread = findViewById<TextView>(R.id.tv_unread_count)
        // The badge shows only for a positive count: 3 shows "3", while 0 or a negative value
        // hides it.
        if (bean.noReadCount > 0) {
            unread.text = bean.noReadCount.toString()
            unread.show()
        } else {
            unread.hide()
        }
    }
}
