/*
 * Shows a seven-column grid with one cell per emoji from EmojiUtil and a final delete cell. Taps
 * go to whichever listener is set when the cell is tapped.
 */
package com.veldalin.lingmeng.common.widgets.live.chatInput

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 表情面板：表情网格，最后一格为删除
 */
class EmojiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: Emoji)

        fun onEmojiDelete()
    }

    private var mListener: OnEmojiClickListener? = null

    init {
        // With the 8 table emoji plus delete, this fills two rows: seven cells, then two.
        layoutManager = GridLayoutManager(context, 7)
        adapter = EmojiAdapter()
    }

    fun setEmojiClickListener(listener: OnEmojiClickListener?) {
        mListener = listener
    }

    private inner class EmojiAdapter : Adapter<ViewHolder>() {
        /**
         * Each cell is 44dp tall.
         */
        private val size = (context.resources.displayMetrics.density * 44).toInt()

        /**
         * The extra item is the delete cell.
         */
        override fun getItemCount() = EmojiUtil.EmojiList.size + 1

        /**
         * Type 0 is an emoji cell and type 1 is the delete cell.
         */
        override fun getItemViewType(position: Int) = if (position < EmojiUtil.EmojiList.size) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = if (viewType == 0) ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            } else TextView(context).apply {
                text = "⌫"
                gravity = Gravity.CENTER
            }
            view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, size)
            // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position < EmojiUtil.EmojiList.size) {
                val emoji = EmojiUtil.EmojiList[position]
                (holder.itemView as ImageView).setImageResource(emoji.res)
                // The listener is read at tap time, so a later setEmojiClickListener also applies
                // to cells already on screen.
                holder.itemView.setOnClickListener { mListener?.onEmojiClick(emoji) }
            } else {
                holder.itemView.setOnClickListener { mListener?.onEmojiDelete() }
            }
        }
    }
}
