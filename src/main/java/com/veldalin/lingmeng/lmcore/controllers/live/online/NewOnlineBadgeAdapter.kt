/*
 * Binds each badge image URL into its list row, loading it at a fixed height of 15dp.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class NewOnlineBadgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_new_online_badge_list) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A null holder or item is skipped, leaving the row unbound.
        helper?.let { h ->
            item?.let { data ->
                // 勋章
                ImageUtils.loadImageWithHeight_2(h.getView(R.id.sdvItemBadge), data, DensityUtils.dp2px(15f))

            }
        }
    }

}
