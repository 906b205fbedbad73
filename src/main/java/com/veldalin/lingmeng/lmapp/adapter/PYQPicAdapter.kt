/*
 * Lays out picture thumbnails as square cells sized so that four fit in a row. Each cell shows its
 * picture's image and reflects its selected flag on the container.
 */
package com.veldalin.lingmeng.lmapp.adapter

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.bean.beans.PicBean
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils

class PYQPicAdapter():BaseQuickAdapter<PicBean,BaseViewHolder>(R.layout.item_pyqpic) {

    override fun convert(holder: BaseViewHolder?, pic: PicBean?) {
        if (holder!=null&&pic!=null){
            // Four cells share the screen width minus three 2dp gaps. For example, 1080px at 3x
            // density gives (1080 - 18) / 4 = 265px after integer division.
            val width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(2f) * 3) / 4
            val rlPic = holder.getView<RelativeLayout>(com.veldalin.lingmeng.lmcore.R.id.rl)
            val layoutParams=rlPic.layoutParams
            layoutParams.height=width
            layoutParams.width=width
            rlPic.layoutParams=layoutParams
            val sdvPic = holder.getView<SimpleDraweeView>(com.veldalin.lingmeng.chat.R.id.sdv)
            sdvPic?.let {
                it.setImageURI(pic.O)
                // The selected flag is set inside let, so it is applied only when the image view
                // is found.
                rlPic.isSelected=pic.selected
            }
        }
    }

}
