/*
 * Shows each program icon URL in a picture view whose size comes from the URL itself. The size is
 * read from the s query parameter as width and height in dp, separated by an underscore.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.text.TextUtils
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R

class ProgramIconAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_program_icon) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null || item == null) {
            return
        }
        setPkOrRedBagView(helper.getView(R.id.sdv), item)
    }

    /**
     * For an s value of 32_40, the view becomes dp2px(32) by dp2px(40) and the image loads at 32
     * by 40; any parts after a second underscore are ignored. If s is missing or has no
     * underscore, the view stays at wrap content and nothing is loaded here.
     */
    private fun setPkOrRedBagView(image: SimpleDraweeView, pic: String) {

        val layoutParams = image.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        try {
            val queryString = StringHelper.getQueryString(pic, "s")
            if (!TextUtils.isEmpty(queryString) && queryString != null && queryString.contains("_")) {
                val sizeArr = queryString.split("_")
                if (sizeArr.size > 1) {
                    var whArr = arrayListOf<Float>()
                    whArr.add(sizeArr[0].toFloat())
                    whArr.add(sizeArr[1].toFloat())
                    layoutParams.width = DensityUtils.dp2px(whArr[0])
                    layoutParams.height = DensityUtils.dp2px(whArr[1])
                    ImageUtils.loadImage(image, pic, whArr[0], whArr[1])
                }
            }
            image.layoutParams = layoutParams
        } catch (e: Exception) {
            layoutParams.width = DensityUtils.dp2px(16f)
            layoutParams.height = DensityUtils.dp2px(19f)
            ImageUtils.loadImage(image, pic, 16f, 19f)
            image.layoutParams = layoutParams
            reportCrash("解析 pic 的宽高 = $pic : 失败，启动默认控件大小：width = 16dp、height = 19dp")
        }
    }
}
