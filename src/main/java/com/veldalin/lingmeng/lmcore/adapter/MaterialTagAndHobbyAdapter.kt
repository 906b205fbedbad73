/*
 * Binds a list of strings as either rounded text chips or badge images, chosen for the whole list
 * by the constructor's type. Every item reports that same view type, so one adapter never mixes
 * both looks; type 0 maps to the search-history layout and 1 to the badge layout. Each bind sets
 * outer margins by position, so the first item has no leading gap and the last has no trailing
 * gap.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class MaterialTagAndHobbyAdapter(type: Int) : BaseQuickAdapter<String, BaseViewHolder>(null) {

    init {
        setMultiTypeDelegate(object : MultiTypeDelegate<String>() {
            override fun getItemType(datas: String): Int {
                return type
            }
        })

        multiTypeDelegate
                .registerItemType(0, R.layout.item_search_history)
                .registerItemType(1, R.layout.item_new_online_badge_list)
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper != null && item != null) {
            val position = helper.adapterPosition
            // lastPosition comes from data alone. With a single item, position 0 matches the first
            // branch of the when, so that lone item keeps only a 5dp right margin.
            val lastPosition = data.size - 1

            // Any type other than 1 takes the text chip path.
            if (helper.itemViewType != 1) {
                helper.getView<TextView>(R.id.history_anchor_name)?.run {

                    setPadding(DensityUtils.dp2px(14f), DensityUtils.dp2px(6f), DensityUtils.dp2px(14f), DensityUtils.dp2px(6f))

                    //边距 第一个和最后一个特殊处理
                    (layoutParams as? RecyclerView.LayoutParams)?.run {
                        when (position) {
                            0 -> {
                                setMargins(0, 0, DensityUtils.dp2px(5f), 0)
                            }
                            lastPosition -> {
                                setMargins(DensityUtils.dp2px(5f), 0, 0, 0)
                            }
                            else -> {
                                setMargins(DensityUtils.dp2px(5f), 0, DensityUtils.dp2px(5f), 0)
                            }
                        }
                    }
                    text = item
                    textSize = 13f
                    setTextColor(GlobalUtils.getColor(R.color.black_666))
                    setViewBgDrawable("#F7F9FC", 15, ViewOperators.NONE)
                }
            } else {
                helper.getView<SimpleDraweeView>(R.id.sdvItemBadge)?.run {
                    (layoutParams as? RecyclerView.LayoutParams)?.run {
                        when (position) {
                            0 -> {
                                setMargins(0, 0, DensityUtils.dp2px(5f), 0)
                            }
                            lastPosition -> {
                                setMargins(DensityUtils.dp2px(5f), 0, 0, 0)
                            }
                            else -> {
                                setMargins(DensityUtils.dp2px(5f), 0, DensityUtils.dp2px(5f), 0)
                            }
                        }
                    }
                }
                // The badge image is loaded scaled to a 16dp height; the margin rules above are
                // the same ones the text chips use.
                ImageUtils.loadImageWithHeight_2(helper.getView<SimpleDraweeView>(R.id.sdvItemBadge), item, DensityUtils.dp2px(16f))
            }
        }
    }
}
