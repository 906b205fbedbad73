/*
 * Binds fans feedback goods into cells, four per row, each showing a name, a stock count and a
 * picture. The cell width is fixed when the adapter is built. It is written into the root layout
 * params on every bind, and the height is left to wrap the content.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.text.TextUtils
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.FansFeedbackItemInfo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 应援转盘
 */
class FeedbackAdapter : BaseQuickAdapter<FansFeedbackItemInfo, BaseViewHolder>(R.layout.item_feedback_warehouse_list) {

    /**
     * Screen width minus 12dp, split four ways: a 1080px screen at 3x density gives (1080 - 36) /
     * 4 = 261px.
     */
    var mItemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(12f)) / 4

    override fun convert(helper: BaseViewHolder?, item: FansFeedbackItemInfo?) {
        if (helper == null || item == null) return
        val rootView = helper.getView<ConstraintLayout>(R.id.clFeedbackRootView)
        rootView?.run {
            val layoutParams = layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = mItemWidth
        }
        helper.setText(R.id.tvFeedbackGoodsName, item.name)
                .setText(R.id.tvFeedbackGoodsCount, "库存${item.count}")
        // A 75x75 picture is requested only when pic is non-empty.
        if (!TextUtils.isEmpty(item.pic)) {
            val picture = helper.getView<SimpleDraweeView>(R.id.sdvFeedbackPicture)
            picture?.run {
                ImageUtils.loadImage(this, item.pic, 75f, 75f)
            }
        }

    }

}
