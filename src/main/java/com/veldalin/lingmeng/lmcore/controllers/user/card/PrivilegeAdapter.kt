/*
 * Binds each privilege to a carousel cell: its description text, its image loaded at 50 by 50, and
 * a text color that depends on whether the cell is the DiscreteScrollView's current item. Each
 * item's isLight flag is set to match, so that flag reflects the cell's state at its last bind.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.NewMonthCardPrivilege
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView

class PrivilegeAdapter(private val activity: NewMonthCardActivity, layoutResId: Int) : BaseQuickAdapter<NewMonthCardPrivilege, NewMonthViewHolder>(layoutResId) {
    override fun convert(helper: NewMonthViewHolder?, item: NewMonthCardPrivilege?) {
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.tvPrivilegeText, item.description)

        // The current item is read when the cell binds, so a cell's highlight changes only when
        // that cell is rebound.
        val discreteScrollView = activity.findViewById<DiscreteScrollView>(R.id.dsvPrivilegeList)
        if (discreteScrollView.currentItem == helper.adapterPosition) {
            // The current cell gets the lighter gold color and isLight true; every other bound
            // cell gets the darker tone and isLight false.
            helper.setTextColor(R.id.tvPrivilegeText, GlobalUtils.formatColor("#C4AC7D"))
            item.isLight = true

        } else {
            helper.setTextColor(R.id.tvPrivilegeText, GlobalUtils.formatColor("#8C7A57"))
            item.isLight = false

        }
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvPrivilegeImage), item.pic, 50f, 50f)
    }

}
