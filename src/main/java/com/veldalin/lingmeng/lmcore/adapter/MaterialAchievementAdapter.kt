/*
 * Binds achievement tiles with a 75 by 75 dp picture, the name, and a small showing tag that
 * appears only for items with showFirst set.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AchievementItem
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class MaterialAchievementAdapter : BaseQuickAdapter<AchievementItem, BaseViewHolder>(R.layout.item_achievement_user) {

    override fun convert(helper: BaseViewHolder?, item: AchievementItem?) {
        if (helper == null || item == null) return

        val sdv = helper.getView<SimpleDraweeView>(R.id.sdv_ach)
        sdv?.let {
            (it.layoutParams as? RecyclerView.LayoutParams)?.let {
                it.width = DensityUtils.dp2px(75f)
                it.height = DensityUtils.dp2px(75f)
            }
            ImageUtils.loadImage(sdv, item.pic, 75f, 75f)
        }

        // The tag must be hidden in the else branch because reused rows may carry it from a
        // showFirst item; setGone with false makes it GONE.
        if (item.showFirst) {
            helper.getView<TextView>(R.id.tv_showing)?.let {
                (it.layoutParams as? RecyclerView.LayoutParams)?.let {
                    it.width = DensityUtils.dp2px(34f)
                    it.height = DensityUtils.dp2px(12f)
                }
            }

            helper.setVisible(R.id.tv_showing, true)
        } else {
            helper.setGone(R.id.tv_showing, false)
        }
        helper.setText(R.id.tv_name, item.name)
    }

}
