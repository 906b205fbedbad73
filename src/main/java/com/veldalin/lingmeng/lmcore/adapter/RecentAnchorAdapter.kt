/*
 * Binds a recent anchor row with the program name, a 50 by 50 head picture and a live badge that
 * is shown only while the anchor is live.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveIndexInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class RecentAnchorAdapter : BaseQuickAdapter<ProgramLiveIndexInfo, BaseViewHolder>(R.layout.item_recent_anchor) {
    override fun convert(helper: BaseViewHolder?, item: ProgramLiveIndexInfo?) {
        item ?: return
        helper ?: return

        helper.setText(R.id.tv_name, item.programName)

        ImageUtils.loadImage(helper.getView(R.id.sdv), item.headPic, 50f, 50f)
        // The badge background is set again on every bind, before its visibility is chosen.
        helper.getView<View>(R.id.lav_living).setViewBgDrawable("#FFD630", 16, ViewOperators.NONE, false)

        // Only the exact string True shows the badge. Any other value, including null or a
        // different letter case, hides it.
        when (item.isLiving) {
            "True" -> {
                helper.getView<View>(R.id.lav_living).show()
            }
            else -> {
                helper.getView<View>(R.id.lav_living).hide()
            }
        }
    }
}
