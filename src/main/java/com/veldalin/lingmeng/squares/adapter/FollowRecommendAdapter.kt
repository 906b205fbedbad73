/*
 * Binds each ProgramLiveInfo item to a square cell in a two-column recommendation grid, loading
 * the cover image and setting the nickname. Every cell uses the same side length, computed once
 * from the screen width. That length sets both the root view's height and the size the cover is
 * loaded at. A right-hand tag and a "living" badge share the corner, and at most one of them is
 * shown per cell.
 */
package com.veldalin.lingmeng.squares.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.TagView
import com.veldalin.lingmeng.squares.R

/**
 * 关注推荐
 */
class FollowRecommendAdapter : BaseQuickAdapter<ProgramLiveInfo, BaseViewHolder>(R.layout.item_follow_recommend_list) {

    /**
     * Side of one square cell: screen width minus three 5dp gaps (both edges plus the middle),
     * halved; e.g. 1080px wide at 3x density gives (1080 - 3*15) / 2 = 517px.
     */
    private var mHeight: Int = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(5f) * 3) / 2

    override fun convert(helper: BaseViewHolder?, item: ProgramLiveInfo?) {
        if (helper == null || item == null) return

        helper.getView<View>(R.id.clRecommendRootView).apply {
            // Only the height is forced here, so the cell is square only if the layout makes its
            // width match the column width.
            layoutParams.height = mHeight
        }
        ImageUtils.loadImageInPx(helper.getView(R.id.sdvCover), item.coverPic.toString(), mHeight, mHeight)

        helper.getView<TagView>(R.id.tvRightTag).apply {
            val livingView = helper.getView<TextView>(R.id.tvLiving)

            // Both views get an explicit visibility in each branch because recycled holders keep
            // the previous item's state; the badge appears only when isLiving equals "True"
            // exactly, case included.
            if (TextUtils.isEmpty(item.bodyTagContentTpl)) {
                hide()
                if (item.isLiving == "True") {
                    livingView.show()
                } else {
                    livingView.hide()
                }
            } else {
                show()
                livingView.hide()
                setProgramTag(true)
                setData(item.bodyTagContentTpl)
            }
        }

        ImageUtils.loadImageLocal(helper.getView<SimpleDraweeView>(R.id.sdvBgShadow), R.mipmap.lm_squares_recommend_shadow)

        helper.setText(R.id.tvNickname, item.programName)
    }
}
