/*
 * Binds the guests a gift can be sent to as list rows, each showing an avatar, a name, a selection
 * mark and a divider. The caller marks one guest through setSelection. While binding, every row
 * compares its programId with that stored guest, so only rows with the same id show the mark.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.GuestInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 礼物的可访问对象选择器
 */
class GiftGuestAdapter : BaseQuickAdapter<GuestInfo, BaseViewHolder>(R.layout.item_gift_guest_list) {
    /**
     * Guest last passed to setSelection. It stays null until then, so no row shows the selection
     * mark.
     */
    private var mSelectedItem: GuestInfo? = null

    fun setSelection(info: GuestInfo) {
        mSelectedItem = info
        // Rebinds every row so that the previously marked row also clears its mark.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: GuestInfo?) {
        if (helper != null && item != null) {

            val sdvHead = helper.getView<SimpleDraweeView>(R.id.sdvGuestHead)
            ImageUtils.loadImage(sdvHead, item.headPic, 20f, 20f)
            helper.setText(R.id.tvGuestNickname, item.programName)

            if (mSelectedItem != null && mSelectedItem!!.programId == item.programId) {
                helper.setVisible(R.id.ivSelector, true)
            } else {
                helper.setGone(R.id.ivSelector, false)
            }

            //最后一个
            if (data.size - 1 == helper.adapterPosition) {
                // With 3 guests, only position 2 hides the divider; the else branch shows it again
                // on recycled rows.
                helper.getView<View>(R.id.vLine).hide()
            } else {
                helper.getView<View>(R.id.vLine).show()
            }

        }
    }


}
