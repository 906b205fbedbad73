/*
 * Switches a gift tab cell between highlighted and plain looks from the item's isLight flag.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.WeekStarGiftInfo
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

class WeekStarGiftTabViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * isLight shows the selection marker and turns the name pure white. Otherwise the marker is
     * hidden and the name is drawn in white with partial alpha.
     */
    fun setView(item: WeekStarGiftInfo) {
        if (item.isLight) {
            setVisible(R.id.iv_sel, true)
            setTextColor(R.id.tv_gift_name, GlobalUtils.getColor(R.color.white))
        } else {
            setVisible(R.id.iv_sel, false)
            setTextColor(
                R.id.tv_gift_name,
                GlobalUtils.formatColor("#CCFFFFFF")
            )
        }
    }
}
