/*
 * Binds a compact program card (80x86 dp) with a 60x60 head image, a live badge and a nickname cut
 * to four characters. Size and margins are written straight into the root's RecyclerView layout
 * params, so the first and last cards get a 15 dp outer margin.
 */
package com.veldalin.lingmeng.lmcore.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SearchItemInfo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class SearchResultAdapter2 : BaseQuickAdapter<SearchItemInfo, BaseViewHolder>(R.layout.view_new_program) {
    override fun convert(helper: BaseViewHolder?, item: SearchItemInfo?) {
        if (item == null || helper == null) {
            return
        }
        val root = helper.getView<ConstraintLayout>(R.id.cl_new_root)
        // The safe cast means size and margins are skipped if the root is not a direct
        // RecyclerView child.
        val layoutParam = root.layoutParams as? RecyclerView.LayoutParams
        layoutParam?.width = DensityUtils.dp2px(80f)
        layoutParam?.height = DensityUtils.dp2px(86f)
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_head), item.pic, 60f, 60f)

        if (item.living.not()) {
            helper.setGone(R.id.iv_living_bg, false).setGone(R.id.lottie_living, false)
        } else {
            helper.setVisible(R.id.iv_living_bg, true).setVisible(R.id.lottie_living, true)
        }

        // Names longer than four characters are cut, e.g. "Starlight" becomes "Star...", and a
        // four-character name stays as is.
        helper.setText(R.id.tv_nickname, if (item.programName.length > 4) "${item.programName.substring(0, 4)}..." else item.programName)
        //首尾两项留出边距
        when (helper.adapterPosition) {
            0 -> layoutParam?.setMargins(DensityUtils.dp2px(15f), 0, 0, 0)
            data.size - 1 -> layoutParam?.setMargins(0, 0, DensityUtils.dp2px(15f), 0)
            else -> layoutParam?.setMargins(0, 0, 0, 0)
        }

    }
}
