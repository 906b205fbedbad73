/*
 * Binds ChatUser rows for a friend list, choosing level badges by userType and optionally showing
 * a selection marker. The editable flag applies to every row at once, so after changing it the
 * list must be rebound before markers appear or vanish.
 */
package com.veldalin.lingmeng.chat.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils

class FriendsListAdapter : BaseQuickAdapter<ChatUser, BaseViewHolder>(R.layout.recycler_item_friend) {
    /**是否可编辑*/
    var editable = false

    override fun convert(helper: BaseViewHolder?, item: ChatUser?) {
        if (helper == null || item == null)
            return
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_header), item.headPic, 50f, 50f)
        helper.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_sign, item.mySign)
        val iconView = helper.getView<SimpleDraweeView>(R.id.sdv_royal_level)
        val levelView = helper.getView<ImageView>(R.id.iv_user_level)
        // For "Anchor" users the royal icon is hidden and the level image comes from anchorLevel;
        // every other userType shows the royal icon, loaded at 16dp height, and uses userLevel. A
        // level of 0 or below hides the level image in both branches.
        if (item.userType == "Anchor") {
            iconView.hide()
            if (item.anchorLevel > 0) {
                levelView.show()
                levelView.setImageResource(ImageUtils.getAnchorLevelResId(item.anchorLevel))
            } else {
                levelView.hide()
            }
        } else {
            iconView.show()
            if (item.userLevel > 0) {
                levelView.show()
                levelView.setImageResource(ImageUtils.getUserLevelImg(item.userLevel))
            } else {
                levelView.hide()
            }
            ImageUtils.loadImageWithHeight_2(iconView, item.royalSmallPic, DensityUtils.dp2px(16f))
        }

        val cbView = helper.getView<ImageView>(R.id.iv_sel)
        if (editable) {
            cbView.show()
            // The marker reflects item.sel through the view's selected state, and is hidden
            // whenever editing is off.
            cbView.setSelected(item.sel)
        } else {
            cbView.hide()
        }
    }
}
