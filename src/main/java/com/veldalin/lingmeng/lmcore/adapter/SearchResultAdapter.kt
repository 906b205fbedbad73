/*
 * Binds a search result row for a program: name, 50x50 head image and anchor-level icon. The
 * description and live badges depend on isLiving. Each branch sets visibility for all three views
 * again, so a reused row shows the right state.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveIndexInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class SearchResultAdapter : BaseQuickAdapter<ProgramLiveIndexInfo, BaseViewHolder>(R.layout.item_search_result) {
    override fun convert(helper: BaseViewHolder?, item: ProgramLiveIndexInfo?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.tvNickname, item.programName)
        ImageUtils.loadImage(helper.getView(R.id.headImage), item.headPic, 50f, 50f)

        // getAnchorLevelResId maps anchorLevel to the drawable shown in levelIcon.
        helper.getView<ImageView>(R.id.levelIcon).setImageResource(ImageUtils.getAnchorLevelResId(item.anchorLevel))
        //显示上次直播时间 及 在线人数
        if (item.isLiving != "True") {
            if (TextUtils.isEmpty(item.lastShowTime)) {
                // setGone with false removes tvDes from layout when there is no last show time.
                helper.setGone(R.id.tvDes, false)

            } else {
                helper.setText(R.id.tvDes, "上次直播:" + item.lastShowTime)
                // Made visible again because a reused holder may have had tvDes gone from an
                // earlier row.
                helper.setVisible(R.id.tvDes, true)
            }
            helper.setGone(R.id.iv_living_bg, false).setGone(R.id.lottie_living, false)
        } else {
            //主播直播中才显示在线人数
            helper.setText(R.id.tvDes, "观众:${item.onlineUserNum ?: 0}")
            helper.setVisible(R.id.iv_living_bg, true).setVisible(R.id.lottie_living, true).setVisible(R.id.tvDes, true)
        }
    }
}
