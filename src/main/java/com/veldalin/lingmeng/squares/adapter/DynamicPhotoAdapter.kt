/*
 * Sizes and loads the thumbnails of a post's media grid. A SquaresDynamicPhotoInfo of type "Video"
 * gets a 170dp-wide cell shaped by videoScale, its cover image and a visible type icon. Every
 * other item gets a square cell with the icon hidden. setListSize should be called with the item
 * count before binding, because that count picks between a three-column cell and one large 170dp
 * cell.
 */
package com.veldalin.lingmeng.squares.adapter

import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.bean.SquaresDynamicPhotoInfo
import com.luck.picture.lib.entity.LocalMedia

/**
 * 动态照片列表
 */
class DynamicPhotoAdapter :BaseQuickAdapter<LocalMedia,BaseViewHolder>(R.layout.item_dynamic_photo_list) {

    private  val screenWidth = ScreenUtils.getScreenWidthFloat()

    /**
     * Stays 0 until setListSize is called, which makes every cell the single large size.
     */
    private var mListSize=0

    fun setListSize(size:Int){
        mListSize=size
    }

    override fun convert(helper: BaseViewHolder?, item: LocalMedia?) {
        helper?.apply {
            if(item!=null){
                addOnClickListener(R.id.sdvDynamicPhoto)

                val frameRootView = getView<FrameLayout>(R.id.flPhotoRootView)
                val photoView = getView<SimpleDraweeView>(R.id.sdvDynamicPhoto)
                val typeIcon = getView<ImageView>(R.id.ivIcon)
                /* 设置图片长宽 */
                val layoutParams = frameRootView.layoutParams

                if(item is SquaresDynamicPhotoInfo){
                    val isVideo = when(item.type){
                        "Video"->{
                            layoutParams.width = DensityUtils.dp2px(170f)
                            // Height is 170dp divided by videoScale. At density 3, a scale of 0.75
                            // gives 510 / 0.75 = 680px.
                            layoutParams.height = (DensityUtils.dp2px(170f) / item.videoScale).toInt()
                            ImageUtils.loadImageNoResize(photoView,item.videoPic)
                            true
                        }
                        else->false
                    }
                    if(isVideo){
                        typeIcon.show()
                        // Returning here skips the square sizing below and leaves the type icon
                        // visible.
                        return
                    }
                }

                typeIcon.hide()

                // With more than one item, the cell is a third of the screen after two 15dp
                // margins and three 1dp gaps. For example, 1080px at density 3 gives (1080 - 90 -
                // 9) / 3 = 327px. A non-positive screen width gives 0.
                val size = if(mListSize>1){
                    if(screenWidth > 0){
                        ((screenWidth - DensityUtils.dp2px(15) * 2 - DensityUtils.dp2px(1f) * 3) / 3).toFloat()
                    }else{
                        0f
                    }
                }else{
                    DensityUtils.dp2px(170).toFloat()
                }
                val px=size.toInt()
                layoutParams.width = px
                layoutParams.height = px
                // The image is requested at the cell's pixel size, with the square compression
                // suffix appended to the path.
                ImageUtils.loadImageInPx(photoView,"${item.path}${BusiConstant.COMPRESS_SUFFIX_SQUARE}",px,px)

            }
        }
    }

}
