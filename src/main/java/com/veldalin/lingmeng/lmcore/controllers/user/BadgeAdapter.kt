/*
 * Binds each badge string in the list to the row's SimpleDraweeView through
 * ImageUtils.loadImageWithHeight_2, passing 15 dp converted to pixels by DensityUtils.dp2px.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class BadgeAdapter(layoutId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A row with a null holder or item is left unbound, so a null entry in the list shows
        // nothing.
        if (helper == null || item == null) {
            return
        }
        ImageUtils.loadImageWithHeight_2(helper.getView<SimpleDraweeView>(R.id.sdvItemBadge), item, DensityUtils.dp2px(15f))
    }
}
