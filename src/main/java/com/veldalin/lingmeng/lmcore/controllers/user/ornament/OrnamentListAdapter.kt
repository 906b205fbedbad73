/*
 * Shows ornament items for one tab, chosen by mTabType: rows of item type 0 use item_ornament and
 * rows of type 4 use a footer layout with nothing to bind. onCreateDefViewHolder sizes and shows
 * the image view for the tab when a holder is created, so mTabType must be set before holders
 * exist. convert copies the tab's own source fields into the shared prod* fields and equip, loads
 * the image at a pixel size that matches those layout params, then sets the name, time, worn and
 * selected markers. A partial rebind with a payload refreshes only the worn or the selected
 * marker.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.ornament

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.horizontalMargin

class OrnamentListAdapter : BaseQuickAdapter<OrnamentCenterDressItem, BaseViewHolder>(null) {

    companion object {

        const val MAX_CAPACITY = 5

        /** 选中 **/
        const val ORNAMENT_TAG_SELECT = 1
        /** 佩戴 **/
        const val ORNAMENT_TAG_WEAR = 2
    }

    /**
     * Set to the last bound item whose isSel is true; deselecting an item does not reset it, only
     * clear() does.
     */
    var selInfo: OrnamentCenterDressItem? = null

    /**
     * Computed once, when the adapter is built. Example: on a 1080 px screen where dp2px(10) gives
     * 30 px, this is 360 - 120 = 240 px.
     */
    val maxWidth = ScreenUtils.getScreenWidth() / 3 - (4 * DensityUtils.dp2px(10)).toInt()

    /**
     * Read both when holders are created and when they are bound; holders created under an earlier
     * value keep the sizes and view visibility they were given then.
     */
    var mTabType: String = ""

    init {
        // A null item maps to type 0; only types 4 and 0 have layouts registered below.
        multiTypeDelegate = object : MultiTypeDelegate<OrnamentCenterDressItem>() {
            override fun getItemType(t: OrnamentCenterDressItem?): Int {
                return t?.itemType ?: 0
            }

        }
        multiTypeDelegate.registerItemType(4, R.layout.view_store_meng_footer)
                .registerItemType(0, R.layout.item_ornament)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Footer holders get no tab-specific setup.
        if (viewType != 0)
            return super.onCreateDefViewHolder(parent, viewType)
        val vh = super.onCreateDefViewHolder(parent, viewType)
        val cl = vh.getView<ConstraintLayout>(R.id.cl_root)

        val sdvCar = vh.getView<SimpleDraweeView>(R.id.sdv_vehicle_image)
        val sdvImage = vh.getView<SimpleDraweeView>(R.id.sdv_image)

        // Safe casts give null when the params are of another type, and each setting below is then
        // skipped.
        val item = cl?.layoutParams as? RecyclerView.LayoutParams
        var sdvLayoutParams = sdvImage?.layoutParams as? ConstraintLayout.LayoutParams

        // Car items draw into a separate view, so exactly one of the two image views is visible
        // per holder.
        if (mTabType == "Car") {
            sdvCar.show()
            sdvImage.hide()
        } else {
            sdvCar.hide()
            sdvImage.show()
        }

        when (mTabType) {
            "Fans" -> {
                // Fans is the only tab that also changes the row height.
                item?.height = DensityUtils.dp2px(92f)
                sdvLayoutParams?.height = DensityUtils.dp2px(21f)
                sdvLayoutParams?.horizontalMargin = DensityUtils.dp2px(12f)
            }

            "HeadFrame" -> {
                sdvLayoutParams?.height = DensityUtils.dp2px(60f)
                sdvLayoutParams?.horizontalMargin = DensityUtils.dp2px(18f)
            }

            "PublicBubble" -> {
                sdvLayoutParams?.height = DensityUtils.dp2px(24f)
                sdvLayoutParams?.horizontalMargin = DensityUtils.dp2px(10f)
            }

            "Card" -> {
                sdvLayoutParams?.height = DensityUtils.dp2px(46f)
            }

            "Medal" -> {
                // The width leaves room for the 3 dp margin on each side, e.g. 240 - 2 × 9 = 222
                // px when dp2px(3) gives 9 px.
                sdvLayoutParams?.width = (maxWidth - 2 * DensityUtils.dp2px(3)).toInt()
                sdvLayoutParams?.height = DensityUtils.dp2px(16f)
                sdvLayoutParams?.horizontalMargin = DensityUtils.dp2px(3f)
            }
        }
        // Assigning the params back makes the view take up the changed size.
        sdvLayoutParams?.let {
            sdvImage.layoutParams = it
        }
        return vh
    }

    /**
     * With payloads, only the last one is checked; values other than the two tags, or a position
     * outside data, leave the row unchanged.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (ForceUtils.isIndexNotOutOfBounds(position, data)) {
                if (payloads.last() == ORNAMENT_TAG_SELECT) {
                    val item = data[position]
                    selOrnamentView(holder, item)
                } else if (payloads.last() == ORNAMENT_TAG_WEAR) {
                    val item = data[position]
                    wearOrnamentView(holder, item)
                }
            }

        }
    }

    override fun convert(helper: BaseViewHolder?, item: OrnamentCenterDressItem?) {
        if (helper == null || item == null)
            return
        // Type 4 is the footer row and has no views to fill.
        if (helper.itemViewType == 4)
            return

        // Picks the same view that onCreateDefViewHolder made visible for this tab.
        val sdvHeadPicture = if (mTabType == "Car")
            helper.getView<SimpleDraweeView>(R.id.sdv_vehicle_image)
        else
            helper.getView<SimpleDraweeView>(R.id.sdv_image)

        // Each tab stores its data in different fields; copying them into prod* and equip lets the
        // shared name, time and marker code below work for all tabs. An unlisted tab loads no
        // image.
        when (mTabType) {
            "HeadFrame" -> {
                item.equip = item.used
                item.prodId = item.goodsId
                item.prodPic = item.pic
                item.surplusDay = item.expTime
                // The width subtracts the 18 dp margins set for HeadFrame when the holder was
                // created.
                ImageUtils.loadImageInPx(sdvHeadPicture, item.prodPic, (maxWidth - 2 * DensityUtils.dp2px(18)).toInt(), DensityUtils.dp2px(60f))
            }

            "PublicBubble" -> {
                item.equip = item.used
                item.prodId = item.goodsId
                item.prodPic = item.pic
                item.surplusDay = item.expTime
                ImageUtils.loadImageInPx(sdvHeadPicture, item.prodPic, maxWidth, DensityUtils.dp2px(24f))
            }

            "Card" -> {
                item.equip = item.used
                item.prodId = item.goodsId
                item.prodPic = item.pic
                ImageUtils.loadImageInPx(sdvHeadPicture, item.prodPic, maxWidth, DensityUtils.dp2px(46f))
            }

            "Fans" -> {
                // Fans sets neither prodName nor surplusDay, so whatever those fields already hold
                // is shown.
                item.equip = item.equipSign
                item.prodPic = item.fansSignPic
                ImageUtils.loadImageInPx(sdvHeadPicture, item.prodPic, (maxWidth - 2 * DensityUtils.dp2px(12)).toInt(), DensityUtils.dp2px(21f))
            }

            "Medal" -> {
                item.prodPic = item.goodPic
                item.prodId = item.goodId
                item.prodName = item.goodName
                item.surplusDay = item.expTime
                item.equip = item.used
                ImageUtils.loadImageInPx(sdvHeadPicture, item.prodPic, (maxWidth - 2 * DensityUtils.dp2px(3)).toInt(), DensityUtils.dp2px(16f))
            }

            "Car" -> {
                item.prodPic = item.carPic
                // A null bagId becomes 0.
                item.prodId = item.bagId ?: 0L
                item.prodName = item.carName
                item.equip = item.useStatus
                ImageUtils.loadImageInPx(sdvHeadPicture, item.prodPic, maxWidth, DensityUtils.dp2px(92f))
            }
        }

        if (item.prodName.isNotEmpty())
            // An empty name removes tv_name from the layout, while an empty time below only hides
            // tv_time.
            helper.setText(R.id.tv_name, item.prodName).setVisible(R.id.tv_name, true)
        else
            helper.setGone(R.id.tv_name, false)

        if (item.surplusDay.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_time, false)
        } else
            helper.setVisible(R.id.tv_time, true).setText(R.id.tv_time, item.surplusDay ?: "")

        // The same two helpers serve the payload path, so a full bind and a partial bind show the
        // same markers.
        wearOrnamentView(helper, item)

        selOrnamentView(helper, item)
    }

    private fun wearOrnamentView(helper: BaseViewHolder, item: OrnamentCenterDressItem) {
        if (item.equip) {
            helper.setVisible(R.id.iv_equip, true)
        } else {
            helper.setGone(R.id.iv_equip, false)
        }
    }

    /**
     * Showing a selected item also records it in selInfo and stores its adapter position in
     * selIndex, so these values follow the order in which rows are bound.
     */
    private fun selOrnamentView(helper: BaseViewHolder, item: OrnamentCenterDressItem) {
        val ivSel = helper.getView<View>(R.id.iv_sel)
        if (item.isSel) {
            ivSel.show()
            selInfo = item
            item.selIndex = helper.adapterPosition
        } else {
            ivSel.hide()
        }
    }

    /**
     * Only selInfo is reset; isSel and selIndex stay as they are on the items.
     */
    fun clear() {
        selInfo = null
    }
}
