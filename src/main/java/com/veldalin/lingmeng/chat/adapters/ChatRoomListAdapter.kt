/*
 * Binds each ChatRoom to a list row showing the owner's avatar, a royal badge, the room name, a
 * nickname and a status label. A room whose userId equals the signed-in user's id gets the
 * chatroom_mine background and no status label; every other room gets white and shows the label.
 * The label's text and its enabled and selected flags follow the room's status string.
 */
package com.veldalin.lingmeng.chat.adapters

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.ChatRoom
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import org.jetbrains.anko.backgroundColor

/**
 * 聊天室列表
 */
class ChatRoomListAdapter : BaseQuickAdapter<ChatRoom, BaseViewHolder>(R.layout.recycler_item_chatroom) {
    override fun convert(helper: BaseViewHolder?, item: ChatRoom?) {
        // With a null holder or item, nothing is bound and the row keeps its previous content.
        if (null != helper && null != item) {
            val tvStatus = helper.getView<TextView>(R.id.tv_status)
            val con = helper.getView<View>(R.id.con)
            // Both branches set the background and the label visibility, because a recycled row
            // keeps whatever the previous item set.
            if (item.userId == SessionUtils.getUserId()) {
                con.backgroundColor = CommonInit.getInstance().context.resources.getColor(R.color.chatroom_mine)
                tvStatus.hide()
            } else {
                con.backgroundColor = Color.WHITE
                tvStatus.show()
            }
            val sdvHeader = helper.getView<SimpleDraweeView>(R.id.sdv_header)
            ImageUtils.loadImage(sdvHeader, item.headPic, 50f, 50f)
            val sdvRoyalLevel = helper.getView<SimpleDraweeView>(R.id.sdv_royal_level)
            // The badge height is 16 dp converted to pixels for the current screen density.
            ImageUtils.loadImageWithHeight_2(sdvRoyalLevel, item.royalSmallPic,
                    DensityUtils.dp2px(16f)
            )

            helper
                    .setText(R.id.tv_group_name, item.roomName)
                    .setText(R.id.tv_nickname, item.nickname)
            // Each branch sets both isEnabled and isSelected for the same recycling reason. Any
            // status other than "Close" or "Full", including null, shows the join text.
            when (item.status) {
                "Close" -> {
                    tvStatus.isEnabled = false
                    tvStatus.isSelected = false
                    tvStatus.text = CommonInit.getInstance().context.resources.getString(R.string.closed_chatroom)
                }
                "Full" -> {
                    tvStatus.isSelected = true
                    tvStatus.isEnabled = true
                    tvStatus.text = CommonInit.getInstance().context.resources.getString(R.string.full_chatroom)
                }
                else -> {
                    tvStatus.isEnabled = true
                    tvStatus.isSelected = false
                    tvStatus.text = CommonInit.getInstance().context.resources.getString(R.string.join_chatroom)
                }
            }
        }
    }
}
