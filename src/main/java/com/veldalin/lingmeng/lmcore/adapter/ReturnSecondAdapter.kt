/*
 * Binds second-category gift rows, each with "name*count" and a 60x49 dp image. It also shows a
 * tv_add view between rows and hides it on the last row.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SecondGiftBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

//第二类别的礼物
class ReturnSecondAdapter : BaseQuickAdapter<SecondGiftBean, BaseViewHolder>(R.layout.recycler_item_return_second) {
    override fun convert(helper: BaseViewHolder?, item: SecondGiftBean?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.tv_name_count, item.name + "*" + item.count)
        // Sizes are converted to pixels before the call, so the image request uses the same pixel
        // size on any screen density.
        ImageUtils.loadImageInPx(helper.getView(R.id.sdv), item.pic, DensityUtils.dp2px(60f), DensityUtils.dp2px(49f))
        val tv_add = helper.getView<View>(R.id.tv_add)
        //最后一个不显示添加
        if (helper.adapterPosition == itemCount - 1)
            tv_add.hide()
        else
            tv_add.show()
    }
}
