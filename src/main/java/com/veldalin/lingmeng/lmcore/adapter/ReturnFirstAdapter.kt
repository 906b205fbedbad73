/*
 * Binds one reward row per FirstGiftBean, showing the tab name, "name*count", a 60x49 dp image and
 * two status views driven by awardStatus. BaseQuickAdapter calls convert for each visible row with
 * a reused BaseViewHolder, so every branch sets both status views again.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.FirstGiftBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

//返还第一个类别的礼物适配器
class ReturnFirstAdapter : BaseQuickAdapter<FirstGiftBean, BaseViewHolder>(R.layout.recycler_item_return_first) {
    /**
     * Returns without binding when the holder or item is null, so such a row keeps whatever the
     * reused views last showed.
     */
    override fun convert(helper: BaseViewHolder?, item: FirstGiftBean?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.tv_code_name, item.tabName)
                .setText(R.id.tv_name_count, item.awardName + "*" + item.awardCnt)
        val imageView = helper.getView<SimpleDraweeView>(R.id.sdv)
        ImageUtils.loadImageInPx(imageView, item.pic, DensityUtils.dp2px(60f), DensityUtils.dp2px(49f))
        val tv_floag = helper.getView<View>(R.id.tv_floag)
        val tv_unable_get = helper.getView<View>(R.id.tv_unable_get)
        // The holder is reused across rows, so the image's color filter is cleared on every bind.
        // Otherwise a filter set while showing another item would stay on this one.
        imageView.clearColorFilter()
        when (item.awardStatus) {
            "NotFinish" -> {
                tv_floag.hide()
                tv_unable_get.show()
                // Only NotFinish rows pass the image to putImageAsh, after the clear above.
                ImageUtils.putImageAsh(imageView)
            }
            "NotReceive" -> {
                tv_floag.hide()
                tv_unable_get.hide()
            }
            "Received" -> {
                tv_floag.show()
                tv_unable_get.hide()
            }
            else -> {
                // Any unrecognised status hides both views, the same as NotReceive.
                tv_floag.hide()
                tv_unable_get.hide()
            }
        }
    }
}
