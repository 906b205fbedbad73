/*
 * Binds handbook entries into rows that are each a third of the screen wide, with one selected row
 * drawn at 1.2 times its size. The selected index lives in mCurrentSelectPosition. convert reads
 * it whenever a row is bound, and setCurrentSelectPosition rescales the rows already on screen
 * when it changes. Both paths must use the same scale values.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.Handbook
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.nineoldandroids.view.ViewHelper

class HandbookGalleryAdapter :
        BaseQuickAdapter<Handbook, BaseViewHolder>(R.layout.recycler_item_handbook) {
    /**
     * Computed once when the adapter is built; on a 1080 px wide screen every row is 360 px wide.
     */
    private val mWidth = ScreenUtils.getScreenWidth() / 3

    /**
     * Starts at 0, so the first row is enlarged until a caller picks another.
     */
    private var mCurrentSelectPosition: Int = 0
    fun getCurrentPosition(): Int {
        return mCurrentSelectPosition
    }

    fun setCurrentSelectPosition(position: Int) {
        // The same position, or any position at or past itemCount, does nothing. The previous row
        // is shrunk before the index moves, so its view is still looked up by its old position.
        if (position != mCurrentSelectPosition && position < itemCount) {
            val lm = recyclerView.layoutManager
            if (lm != null) {
                lm.findViewByPosition(mCurrentSelectPosition)?.let { preView ->
                    scaleView(preView, 1F)
                }
            }
            mCurrentSelectPosition = position
            if (lm != null) {
                // A row that is not laid out has no view; it gets its 1.2 scale from convert when
                // it is next bound.
                val currentView: View = lm.findViewByPosition(mCurrentSelectPosition) ?: return
                scaleView(currentView, 1.2f)
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: Handbook?) {
        if (helper == null || item == null) return
        val itemView = helper.itemView
        // Changes the existing layout params in place, so every bound row takes the one-third
        // width.
        itemView.layoutParams.width = mWidth
        // Both branches are needed because a recycled view may still carry the enlarged scale from
        // the selected row.
        if (helper.adapterPosition == mCurrentSelectPosition) {
            scaleView(itemView, 1.2f)
        } else {
            scaleView(itemView, 1F)
        }
        val contentView = helper.getView<ViewGroup>(R.id.con)
        // An empty name hides every child of the container, leaving a blank slot of the same
        // width; the name and image are not set in that case.
        if (item.name.isEmpty()) {
            for (i in 0 until contentView.childCount) {
                val chlideView = contentView.getChildAt(i)
                chlideView.hide()
            }
        } else {
            //恢复显示
            for (i in 0 until contentView.childCount) {
                val chlideView = contentView.getChildAt(i)
                chlideView.show()
            }

            helper.setText(R.id.tv_name, item.name)
            val iconView = helper.getView<SimpleDraweeView>(R.id.sdv_icon)
            ImageUtils.loadImage(iconView, item.pic)
        }

    }

    /**
     * Null is ignored so the result of findViewByPosition can be passed directly; a scale of 1
     * restores normal size.
     */
    fun scaleView(view: View?, scale: Float) {
        if (view == null) {
            return
        }

        ViewHelper.setScaleX(view, scale)
        ViewHelper.setScaleY(view, scale)
    }
}
