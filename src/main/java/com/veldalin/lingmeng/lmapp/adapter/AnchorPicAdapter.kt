/*
 * Binds each photo-wall entry to a grid cell, showing a review badge or a rejection label chosen
 * from the entry's review status string. The picture is loaded from its URL, or a local upload
 * image is shown when the URL is empty.
 */
package com.veldalin.lingmeng.lmapp.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.bean.beans.AnchorPictureInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.loadImageLocal
import com.veldalin.lingmeng.common.suger.show

/**
 * 照片墙 adaper
 */
class AnchorPicAdapter :BaseQuickAdapter<AnchorPictureInfo,BaseViewHolder>(R.layout.recycler_item_anchor_pic){
    /**
     * These status strings are matched exactly against reviewStatus in convert. Any other value
     * leaves both markers hidden.
     */
    private val Wait = "Wait"
    private val Pass = "Pass"
    private val Reject = "Reject"

    override fun convert(helper: BaseViewHolder?, item: AnchorPictureInfo?) {
        if (helper != null&&item != null) {
            val sdv_pic: SimpleDraweeView = helper.getView(R.id.sdv_pic)
            val iv_type: ImageView = helper.getView(R.id.iv_type)
            val tv_no_pass: TextView = helper.getView(R.id.tv_no_pass)
            // Both markers are hidden first, because a recycled holder may still show the previous
            // item's state.
            tv_no_pass.hide()
            iv_type.hide()
            when (item.reviewStatus) {
                Wait -> {
                    iv_type.setImageResource(R.mipmap.icon_pic_waiting)
                    iv_type.show()
                }
                Pass -> {
                    iv_type.setImageResource(R.mipmap.icon_pic_pass)
                    iv_type.show()
                }
                Reject ->{
                    tv_no_pass.show()
                }
            }
            val url: String = item.picUrl
            if(url.isEmpty()){
                sdv_pic.loadImageLocal(R.mipmap.pic_anchor_upload)
            }else{
                // Non-empty URLs are loaded at 80 by 80 through loadImage.
                sdv_pic.loadImage(url,80f,80f)
            }

        }
    }

}
