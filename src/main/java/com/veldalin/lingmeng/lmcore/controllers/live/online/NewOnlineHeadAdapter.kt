/*
 * Binds each OnlineUserInfo into a head slot with nickname, avatar, border and optional crown. A
 * userId of -1 marks an empty slot that shows placeholder text and a local placeholder image with
 * the border hidden. Any other id shows the user's nickname and a 46x46 avatar with the border
 * visible.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.OnlineUserInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class NewOnlineHeadAdapter : BaseQuickAdapter<OnlineUserInfo, BaseViewHolder>(R.layout.item_new_online_head_list) {

    override fun convert(helper: BaseViewHolder?, item: OnlineUserInfo?) {
        helper?.let { h ->
            item?.let { data ->
                when(data.userId) {
                    -1 -> {
                        h.setText(R.id.tvHeadNickname, "虚位以待")
                                .setGone(R.id.ivHeadBorder, false)
                        ImageUtils.loadImageLocal(h.getView(R.id.sdvHeadImage), R.mipmap.important_placeholder)

                    }
                    else -> {
                        h.setText(R.id.tvHeadNickname, data.nickname)
                                .setVisible(R.id.ivHeadBorder, true)
                        ImageUtils.loadImage(h.getView(R.id.sdvHeadImage), data.headPic,46f, 46f)

                    }
                }
                // 皇冠
                if(data.royalSmallPic.isNotEmpty()) {
                    h.setVisible(R.id.ivHeadRoyal, true)
                    ImageUtils.loadImage(h.getView(R.id.ivHeadRoyal), data.royalSmallPic, 15f, 15f)

                } else {
                    // Hiding the crown as GONE here also clears one left over from a recycled
                    // slot.
                    h.setGone(R.id.ivHeadRoyal, false)
                }
            }
        }
    }

}
