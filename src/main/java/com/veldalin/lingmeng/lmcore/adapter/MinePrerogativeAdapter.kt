/*
 * Binds privilege cells, each showing an icon and a description. Every cell is forced to one fifth
 * of the screen width, measured once when the adapter is built.
 */
package com.veldalin.lingmeng.lmcore.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.Privilege
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

class MinePrerogativeAdapter : BaseQuickAdapter<Privilege, BaseViewHolder>(R.layout.recycler_item_prerogative) {
    val mWidth:Int
    init {
            // Integer division, so a 1080 px wide screen gives 216 px per cell, and 1082 px also
            // gives 216.
            mWidth = ScreenUtils.getScreenWidth()/5
    }
    override fun convert(helper: BaseViewHolder?, item: Privilege?) {
        if(helper!=null && item != null){

            val container = helper.getView<ConstraintLayout>(R.id.con)
            // requestLayout applies the changed width, since mutating layoutParams alone does not
            // start a new layout pass.
            container.layoutParams.width = mWidth
            container.requestLayout()

            val sdv = helper.getView<SimpleDraweeView>(R.id.sdv)
            ImageUtils.loadImage(sdv,item.pic)

            helper.setText(R.id.tv_description, item.description)
        }
    }
}
