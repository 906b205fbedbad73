/*
 * Binds program entries into cover cards with a shared local shadow image and the program name.
 * Cards are spaced apart by a right margin.
 */
package com.veldalin.lingmeng.lmcore.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.NewProgramItemBean
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class GuessAdapter : BaseQuickAdapter<NewProgramItemBean, BaseViewHolder>(R.layout.item_guess_cover_list) {
    override fun convert(helper: BaseViewHolder?, item: NewProgramItemBean?) {
        if (item != null && helper != null) {
            val cover = helper.getView<SimpleDraweeView>(R.id.sdv_cover)
            ImageUtils.loadImage(cover, item.coverPic, 140f, 140f)
            val sdvBg = helper.getView<SimpleDraweeView>(R.id.sdv_bg_shadow)
            ImageUtils.loadImageLocal(sdvBg, R.mipmap.shadow_home_item)
            helper.setText(R.id.tv_nickname, item.programName)
            val root = helper.getView<ConstraintLayout>(R.id.cl_guess_root)
            // The cast assumes the root view is the item view held directly by the RecyclerView.
            val params = root.layoutParams as RecyclerView.LayoutParams
            // Every card except the last gets a 5 dp right gap, so with 4 items only position 3
            // gets zero. Setting the margin in both branches clears values left on recycled views.
            if (helper.adapterPosition == data.size - 1) {
                params.setMargins(0, 0, 0, 0)
            } else {
                params.setMargins(0, 0, DensityUtils.dp2px(5f), 0)
            }
        }
    }
}
