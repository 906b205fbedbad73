/*
 * Binds the two-column list of videos. Each card gets the shared column width and a height taken
 * from the item's picSize, so the cover keeps its aspect ratio. It also loads the cover and
 * avatar, shows a formatted like count, and shows the tag image only when tagPic is set.
 */
package com.veldalin.lingmeng.squares.adapter

import android.text.TextUtils

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.squares.R

/***** 爆将视频列表  */
class DynamicVideoListAdapter : BaseQuickAdapter<SingleDynamicVideo, BaseViewHolder>(R.layout.item_dynamic_video_list) {

    // 控件的宽度
    private val mWidth = ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(
        11
    ) * 3) / 2).toFloat()

    /**
     * Lets callers read the column width used to size the cards.
     */
    fun getMWidth() = mWidth

    override fun convert(helper: BaseViewHolder?, item: SingleDynamicVideo?) {
        helper?.apply {
            if (item != null) {

                // 动态设置约束布局的高度
                val constraintLayout = getView<ConstraintLayout>(R.id.constraintLayout)
                val lp = constraintLayout.layoutParams
                val size = item.picSize
                // Defaults to a square card. It stays square when picSize has no comma, has fewer
                // than two parts, or has a part that fails to parse, since the exception is only
                // printed.
                var height = mWidth

                try {
                    if (size.contains(",")) {

                        val array = size.split(",")

                        if (array.size >= 2) {
                            val w = Integer.parseInt(array[0])
                            val h = Integer.parseInt(array[1])
                            // With mWidth 500 and picSize "720,1280", the height is 500 * 1280 /
                            // 720 ≈ 888.9, stored as 888px.
                            height = mWidth * h / w
                        }
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                lp.height = height.toInt()
                constraintLayout.requestLayout()
                ImageUtils.loadImageNoResize(getView(R.id.sdv), item.pic)
                ImageUtils.loadImageNoResize(getView(R.id.sdv_header), item.headPic)
                val likeCount = item.praiseNum
                // A count of zero or less shows empty text.
                setText(R.id.tv_like_count, if(likeCount<=0) "" else StringHelper.formatNum(likeCount))
                setText(R.id.tv_nickname, item.nickname)
                if(!TextUtils.isEmpty(item.tagPic)){
                    setVisible(R.id.sdvPicTag, true)
                    ImageUtils.loadImage(getView(R.id.sdvPicTag), item.tagPic, 34f, 16f)
                }else{
                    // Passing false hides the tag view and removes the space it takes up.
                    setGone(R.id.sdvPicTag, false)
                }
            }
        }
    }
}
