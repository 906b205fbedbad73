/*
 * Renders achievement sections. Each row shows a title image and a horizontal nested list fed by a
 * fresh AchievementItemAdapter. Clicks on inner cells are forwarded to mOnItemAdapterListener with
 * the section index and the cell position.
 */
package com.veldalin.lingmeng.lmcore.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AchievementBean
import com.veldalin.lingmeng.common.bean.beans.AchievementSetBean
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.lmcore.R

/**
 * 成就页面adapter
 */
class AchievementTaskAdapter : BaseQuickAdapter<AchievementSetBean, BaseViewHolder>(R.layout.item_achievement_section) {

    /**
     * Read at click time, so assigning it after rows are bound still takes effect; while it is
     * null, clicks are ignored.
     */
    var mOnItemAdapterListener: OnItemAdapterListener? = null
    override fun convert(helper: BaseViewHolder?, item: AchievementSetBean?) {
        if (helper == null || item == null) {
            return
        }
        val sdTitle = helper.getView<SimpleDraweeView>(R.id.img_title_icon)
        sdTitle.loadImage(item.titlePic, 82f, 15f)
        val achView = helper.getView<RecyclerView>(R.id.achievement_section)
        val achAdapter = AchievementItemAdapter()
        achView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        achView.adapter = achAdapter
        // The section index is the row's layoutPosition minus the header count, so headers do not
        // shift it. The click is dropped when getItem returns null for that position.
        achAdapter.setOnItemClickListener { adapter, view, position ->
            val item = achAdapter.getItem(position)
            item?.let {
                //adapter回调
                mOnItemAdapterListener?.onListClick(helper.layoutPosition - headerLayoutCount,
                        position, item)
            }
        }
        achAdapter.replaceData(item.subList)

    }


    interface OnItemAdapterListener {
        fun onListClick(index: Int, position: Int, item: AchievementBean)
    }

}
