/*
 * Binds each gift-book atlas as a row holding its name, a status icon and a nested three-column
 * grid of its details shown by GiftBookTabItemAdapter. Recycled rows reuse the grid's adapter and
 * spacing decoration, and each bind passes down the tab flag and the row's detail list. Clicks
 * inside a grid are forwarded to the single ChildOnItemClick. Before forwarding, a GiftBookDetail
 * is given its atlas name and a flag that decides whether a gift dialog should follow.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.GiftBookType
import com.veldalin.lingmeng.common.bean.beans.GiftBookAtlasInfo
import com.veldalin.lingmeng.common.bean.beans.GiftBookDetail
import com.veldalin.lingmeng.common.interfaces.ChildOnItemClick
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.imageResource

class GiftBookTabAdapter : BaseQuickAdapter<GiftBookAtlasInfo, BaseViewHolder>(R.layout.item_gift_book) {
    /**
     * Set by the owner of this adapter. It is copied to each nested adapter on bind and read again
     * at click time to compute isShowGiftDialog.
     */
    var isAnchorTab: Boolean = false

    // 图片点击回调
    private var mOnItemClick: ChildOnItemClick? = null

    fun setOnItemClickListener(listener: ChildOnItemClick) {
        mOnItemClick = listener
    }

    override fun convert(helper: BaseViewHolder?, item: GiftBookAtlasInfo?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_book_tag, item.atlasName)
            val stateView = helper.getView<ImageView>(R.id.iv_book_status)
            // Empty or Unlocked hides the icon, Lock shows the locked image, and any other
            // non-empty status shows the claimed image.
            if (item.recStatus.isEmpty() || item.recStatus == GiftBookType.Unlocked) {
                stateView.hide()
            } else {
                stateView.show()
                if (item.recStatus == GiftBookType.Lock) {
                    stateView.imageResource = R.mipmap.lm_core_icon_gift_book_locked
                } else {
                    stateView.imageResource = R.mipmap.lm_core_icon_gift_book_claimed
                }
            }

            val rcv = helper.getView<RecyclerView>(R.id.rv_list)
            rcv.layoutManager = GridLayoutManager(mContext, 3)
            // A recycled RecyclerView keeps its decoration, so adding one on every bind would
            // stack the 11dp spacing.
            if (rcv.itemDecorationCount <= 0) {
                rcv.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(11F)))
            }
            // A recycled row reuses its nested adapter, and only the tab flag and data are
            // replaced below.
            val adapter = if (rcv.adapter != null) {
                rcv.adapter as GiftBookTabItemAdapter
            } else {
                GiftBookTabItemAdapter().apply {
                    rcv.adapter = this
                }
            }
            adapter.isAnchorTab = this.isAnchorTab
            adapter.setNewData(item.detailList)


            // These listeners are set on every bind, so they capture the atlas item of that bind.
            // A plain item click forwards the detail with isShowGiftDialog false.
            adapter.onAdapterClickNew { adapter, _, position ->
                val data = adapter?.getItem(position)
                if (data != null) {
                    mOnItemClick?.let {
                        if (data is GiftBookDetail) {
                            data.bookTitle = item.atlasName
                            data.isShowGiftDialog = false
                        }
                        it.onItemClick(adapter, position, data)
                    }
                }
            }
            adapter.onAdapterChildClickNew { adapter, view, position ->
                when (view?.id) {
                    R.id.btn_image -> {
                        val data = adapter?.getItem(position)
                        if (data != null) {
                            mOnItemClick?.let {
                                if (data is GiftBookDetail) {
                                    data.bookTitle = item.atlasName
                                    // This equals !isAnchorTab || !isLight, so it is false only
                                    // for a lit detail on the anchor tab. For example, anchor tab
                                    // with isLight true gives false; mine tab always gives true.
                                    data.isShowGiftDialog = (isAnchorTab && !data.isLight) || (!isAnchorTab)
                                }
                                it.onItemClick(adapter, position, data)
                            }
                        }
                    }
                }
            }
            // Routes taps on the status icon to this outer adapter's child-click listener.
            helper.addOnClickListener(R.id.iv_book_status)
        }
    }
}
