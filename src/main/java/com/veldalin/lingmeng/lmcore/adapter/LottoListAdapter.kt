/*
 * Binds one lottery row: a zebra background, a nested three-column grid of up to three prizes, and
 * a status label. The label is built from the remaining seconds, whether the user joined and
 * whether they won. While time remains it shows a countdown and is selected only when the user has
 * not joined. Once time is up it shows a finished result with a smaller trailing part.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleLotto
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.backgroundColor

class LottoListAdapter : BaseQuickAdapter<SingleLotto, BaseViewHolder>(R.layout.recycler_item_lotto_list) {
    override fun convert(helper: BaseViewHolder?, item: SingleLotto?) {
        if (helper == null || item == null) return
        // Even positions are white and odd ones tinted, so rows 0, 1, 2 come out white, tinted,
        // white.
        val bgColor = if (helper.adapterPosition % 2 == 0) {
            Color.WHITE
        } else {
            GlobalUtils.formatColor("#FEF2F2")
        }
        helper.itemView.backgroundColor = bgColor
        val giftList = helper.getView<RecyclerView>(R.id.recycler_gift)
        // A new grid layout and LottoGiftAdapter are made on each bind, so a recycled row never
        // keeps the gifts of the item it showed before.
        giftList.layoutManager = GridLayoutManager(mContext, 3)
        val giftAdapter = LottoGiftAdapter()
        val gifts = item.awardContentList
        // An item with five prizes shows only the first three, filling one grid row; subList is a
        // view of the item's list, not a copy.
        if (gifts.size <= 3) {
            giftAdapter.setNewData(gifts)
        } else {
            giftAdapter.setNewData(gifts.subList(0, 3))
        }
        giftList.adapter = giftAdapter
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val joined = item.joined
        val leftSecond = item.awardLeftSeconds
        val win = item.awarded
        // Zero or negative seconds count as finished.
        if (leftSecond > 0) {
            val time = TimeUtils.countDownTimeFormat1(leftSecond)
            if (joined) {
                tvStatus.isSelected = false
                tvStatus.text = "等待开奖\n" + time
            } else {
                tvStatus.isSelected = true
                tvStatus.text = "参与抽奖\n" + time
            }
        } else {
            val str = if (win) {
                tvStatus.isSelected = false
                "已中奖\n（已结束）"
            } else {
                tvStatus.isSelected = false
                if (joined) {
                    "未中奖\n（已结束）"
                } else {
                    "未参与\n（已结束）"
                }
            }
            val spannableString = SpannableString(str)
            // Each result string here has 9 characters, so the span covers indices 4 up to 8
            // exclusive: the bracketed part without its last character. The true flag makes the 8
            // a dp size.
            spannableString.setSpan(AbsoluteSizeSpan(8, true), str.length - 5, str.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tvStatus.text = spannableString
        }
    }
}
