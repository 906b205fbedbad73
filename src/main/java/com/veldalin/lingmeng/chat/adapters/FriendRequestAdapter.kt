/*
 * Binds each SingleInteractBean to a friend-request row with avatar, nickname and message text.
 * The accept and reject buttons appear only while friendOptType is "request". Clicks on both
 * buttons are registered on the holder, so the owning screen handles them through the adapter's
 * child-click callback.
 */
package com.veldalin.lingmeng.chat.adapters

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.SingleInteractBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils

class FriendRequestAdapter : BaseQuickAdapter<SingleInteractBean, BaseViewHolder>(R.layout.recycler_item_friend_request) {

    override fun convert(helper: BaseViewHolder?, item: SingleInteractBean?) {
        if (helper == null || item == null)
            return
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_header), item.headPic, 50f, 50f)

        helper.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_attention, item.msg)
        val acceptView = helper.getView<View>(R.id.tv_accept)
        val rejectView = helper.getView<View>(R.id.tv_reject)

        // Rows are recycled, so the buttons are hidden explicitly in every other case, including a
        // null type.
        if (item.friendOptType == "request") {
            acceptView.show()
            rejectView.show()
        } else {
            acceptView.hide()
            rejectView.hide()
        }

        helper
                .addOnClickListener(R.id.tv_accept)
                .addOnClickListener(R.id.tv_reject)
    }
}
