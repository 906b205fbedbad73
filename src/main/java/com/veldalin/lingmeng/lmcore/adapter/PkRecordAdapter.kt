/*
 * Binds past PK records into recycler_item_pk_record rows: the time, a flag for Stage PKs, a draw,
 * win or lose icon, and the avatars of the first two participators, each with a living marker.
 * Taps on tv_invite are forwarded to the adapter's child click listener.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SinglePkRecord
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.BusiConstant.PKResultType
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class PkRecordAdapter : BaseQuickAdapter<SinglePkRecord, BaseViewHolder>(R.layout.recycler_item_pk_record) {
    override fun convert(helper: BaseViewHolder?, item: SinglePkRecord?) {
        if (helper == null || item == null) {
            return
        }
        helper.addOnClickListener(R.id.tv_invite)
        // For non-Stage records setVisible leaves tv_flag INVISIBLE rather than GONE, so the
        // layout keeps its space.
        helper.setVisible(R.id.tv_flag, item.pkType == BusiConstant.PKType.Stage)
                .setText(R.id.tv_time, item.timeStr)

        val ivResult = helper.getView<ImageView>(R.id.iv_result)
        // A result matching none of the three constants leaves whatever icon the recycled view
        // already held.
        when (item.result) {
            PKResultType.DRAW -> {
                ivResult.setImageResource(R.mipmap.lm_core_icon_pk_rank_draw)
            }
            PKResultType.WIN -> {
                ivResult.setImageResource(R.mipmap.lm_core_icon_pk_rank_win)
            }
            PKResultType.LOSE -> {
                ivResult.setImageResource(R.mipmap.lm_core_icon_pk_rank_lose)
            }
        }

        val sdvLeft = helper.getView<SimpleDraweeView>(R.id.sdv_anchor_left)
        val sdvRight = helper.getView<SimpleDraweeView>(R.id.sdv_anchor_right)
        val participators = item.participators
        // Only the first participator fills the left avatar. With an empty list, the left avatar
        // and its living frame keep their previous state.
        if (!participators.isEmpty()) {
            val anchor1 = participators[0]
            ImageUtils.loadImage(sdvLeft, anchor1.headPic, 40f, 40f)
            // The living frame and its animated marker show only when living equals "True".
            // Otherwise setGone with false hides the frame.
            if (anchor1.living == "True") {
                helper.setVisible(R.id.flPkRankLivingRootView,true)
                ImageUtils.setLivingView(helper.getView<SimpleDraweeView>(R.id.sdvPkRankLastLiving))
            } else {
                helper.setGone(R.id.flPkRankLivingRootView, false)
            }
        }


        // The second participator is read only after the check on index 1. Without one, the right
        // avatar and its living frame are hidden, so a record with a single participant shows one
        // side.
        if (ForceUtils.isIndexNotOutOfBounds(1, participators)) {
            sdvRight.show()
            val anchor2 = participators[1]
            ImageUtils.loadImage(sdvRight, anchor2.headPic, 40f, 40f)
            if (anchor2.living == "True") {
                helper.setVisible(R.id.flFourthLivingRootView,true)
                ImageUtils.setLivingView(helper.getView<SimpleDraweeView>(R.id.sdvFourthLiving))
            } else {
                helper.setGone(R.id.flFourthLivingRootView, false)
            }
        } else {
            sdvRight.hide()
            helper.setGone(R.id.flFourthLivingRootView, false)
        }
    }
}
