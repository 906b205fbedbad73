/*
 * Binds SingleWord items into word cells and styles each one by the item's own isChatRoom flag.
 * Chat-room items get a white background with radius 13. All other items get a yellow background
 * with radius 12, plus a hot badge when the type is "Hot". Only the cell at position 0 gets a 10
 * dp left margin; every other position has that margin cleared, because holders are recycled.
 */
package com.veldalin.lingmeng.common.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.SingleWord
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils

class WordsAdapter : BaseQuickAdapter<SingleWord, BaseViewHolder>(R.layout.recycler_item_word) {


    private  var mIsChatRoom = false

    fun setChatRoomStatus(status: Boolean) {
        mIsChatRoom = status
    }

    override fun convert(helper: BaseViewHolder?, item: SingleWord?) {
        if (null == helper || null == item) {
            return
        }
        val tvContent: TextView = helper.getView(R.id.tv_content)
        if (item.isChatRoom) {
            tvContent.setViewBgDrawable("#FFFFFF", 13, ViewOperators.NONE)
        } else {
            tvContent.setViewBgDrawable("#FFD630", 12, ViewOperators.NONE)

            // A "Hot" item shows a local animated badge; any other type hides the view so that a
            // reused cell does not keep a stale badge.
            var sdvContent: SimpleDraweeView = helper.getView(R.id.sdv)
            if ("Hot" == item.type) {
                sdvContent.show()
                ImageUtils.loadGifImageLocal(sdvContent, R.drawable.corner_hot)
            } else {
                sdvContent.hide()
            }
        }

        // layoutPosition is the holder's current position, so the margin rule below follows where
        // this cell is bound now.
        var pos = helper.layoutPosition

        tvContent.text = item.word
        // Position 0 gets a 10 dp leading gap; its top, right and bottom margins are set to 0.
        if (pos == 0) {
            val lp = tvContent.layoutParams as? ConstraintLayout.LayoutParams
            lp?.setMargins(DensityUtils.dp2px(10F), 0, 0, 0)
            tvContent.layoutParams = lp
        } else {
            // A reused holder may still carry the first cell's margin, so the margin is cleared.
            // The params are reassigned only when a change is needed, which avoids an extra layout
            // request.
            val lp = tvContent.layoutParams as? ConstraintLayout.LayoutParams
            if (lp != null && lp.leftMargin != 0) {
                lp.leftMargin = 0
                tvContent.layoutParams = lp
            }
        }
    }

}
