/*
 * Binds one row per ThemeProgram for the program list shown by ThemeProgramDialogFragment: the
 * host's avatar and name, a status line chosen by showType, a live badge and a follow button. The
 * "living" GIF is loaded once when a holder is created, and convert fills the data each time a row
 * is bound. Taps on the follow button and the avatar are not handled here. They are registered as
 * child clicks, and the fragment's item-child listener receives them.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.ThemeProgram
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R

class ThemeProgramAdapter(layoutResId: Int) : BaseQuickAdapter<ThemeProgram, BaseViewHolder>(layoutResId) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val onCreateDefViewHolder = super.onCreateDefViewHolder(parent, viewType)
        val sdvLiving = onCreateDefViewHolder.getView<SimpleDraweeView>(R.id.sdv_living)
        // Done at creation rather than in convert, so a recycled row keeps its running GIF and it
        // is not reloaded on every bind.
        ImageUtils.loadGifImageLocal(sdvLiving, R.mipmap.lm_common_gif_isliving)
        return onCreateDefViewHolder
    }

    override fun convert(helper: BaseViewHolder?, item: ThemeProgram?) {
        if (helper == null || item == null) {
            return
        }

        helper.setText(R.id.tvNickname, item.nickname)
        // Everything below depends on headImage being found, so a row without that view gets only
        // its nickname bound.
        helper.getView<SimpleDraweeView>(R.id.headImage)?.let {
            ImageUtils.loadImage(it, item.headPic, 50f, 50f)

            val tvTimeStatus = helper.getView<TextView>(R.id.tv_time_status)

            // Any showType other than these three leaves the status text and enabled state as they
            // were set for the row's previous item.
            when (item.showType) {
                "Waiting" -> {
                    tvTimeStatus.isEnabled = false
                    tvTimeStatus.text = "${item.showTime}开始"
                }
                "Showing" -> {
                    tvTimeStatus.isEnabled = true
                    // showTimeTtl is the number of seconds left, and the fragment's countdown
                    // decrements it once a second.
                    tvTimeStatus.text = "剩余" +
                            "${TimeUtils.countDownTimeFormat1(item.showTimeTtl)}"
                }
                "Ended" -> {
                    tvTimeStatus.isEnabled = false
                    tvTimeStatus.text = "已结束"
                }
            }

            if (item.isLiving) {
                // The flag passed here equals isLiving.
                helper.setGone(R.id.fl_living,true)
            }else{
                helper.setGone(R.id.fl_living,false)
            }

            if (item.isFollowed) {
                // The flag passed here is the inverse of isFollowed, the opposite of the living
                // badge's pattern.
                helper.setGone(R.id.iv_follow,false)
            } else {
                helper.setGone(R.id.iv_follow,true)
            }
            // The ids registered here are the only ones the fragment's setOnItemChildClickListener
            // tells apart.
            helper.addOnClickListener(R.id.iv_follow)
            helper.addOnClickListener(R.id.headImage)
        }
    }
}
