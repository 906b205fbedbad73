/*
 * Binds a mixed list of section headers and badge entries for one page of the badge screen. The
 * page index passed in picks between two wordings and data sources. A multi-type delegate maps
 * each item's class to a view type and each type to its own layout. convert then fills either a
 * header row or an entry row. Header rows show the worn or unworn count and, when nothing is worn,
 * an empty placeholder. Entry rows show an image, a name, a status line and a wear or remove
 * button, and clicks on that button go to the adapter's child-click listener.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.bean.beans.BadgeResult
import com.veldalin.lingmeng.common.bean.beans.BadgeTitle
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils

class UserBadgeAdapter(pagePosition: Int, pageTitle: String) : BaseQuickAdapter<Any?, BaseViewHolder>(null) {

    private var mPageTitle = ""
    /**
     * Index 0 selects the fan-plate wording and the fansPic and intimacy fields. Any other index
     * selects the medal wording with goodPic and the expiry text.
     */
    private var mPagePosition = 0

    init {
        mPagePosition = pagePosition
        mPageTitle = pageTitle
        multiTypeDelegate = object : MultiTypeDelegate<Any?>() {
            // A null item or an unknown class falls back to the ITEM type. convert then skips such
            // an item, because its branches also check the item's class.
            override fun getItemType(t: Any?): Int {
                var itemType = BusiConstant.UserBadgeType.ITEM
                t?.run {
                    itemType = when (t) {
                        is BadgeResult -> BusiConstant.UserBadgeType.ITEM
                        is BadgeTitle -> BusiConstant.UserBadgeType.TITLE
                        else -> {
                            BusiConstant.UserBadgeType.ITEM
                        }
                    }
                }
                return itemType
            }
        }
        // Pairs each type returned above with the layout inflated for rows of that type.
        multiTypeDelegate
                .registerItemType(BusiConstant.UserBadgeType.TITLE, R.layout.view_user_badge_list_title)
                .registerItemType(BusiConstant.UserBadgeType.ITEM, R.layout.item_user_badge_list)
    }

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Returns early on a missing holder or item, leaving a recycled row unchanged.
        if (helper == null || item == null) {
            return
        } else {
            //分类标题
            if (helper.itemViewType == BusiConstant.UserBadgeType.TITLE && item is BadgeTitle) {
                //已装备
                if (item.isEquiped) {
                    // The placeholder's image and prompt are set on every bind because rows are
                    // recycled.
                    if (item.currentNum > 0) {
                        helper.getView<View>(R.id.emptyView).hide()
                    } else {
                        helper.getView<View>(R.id.emptyView).show()
                        (helper.getView<View>(R.id.emptyView).findViewById(com.veldalin.lingmeng.chat.R.id.no_data_image) as ImageView).setImageResource(R.mipmap.empty_data_03)
                        (helper.getView<View>(R.id.emptyView).findViewById(R.id.emptyText) as TextView).text = "赶快佩戴勋章吧"
                    }
                    // The divider under the worn header is always hidden, while the unworn header
                    // shows it.
                    helper.getView<View>(R.id.vLine).hide()
                    // A non-positive maxNum means no limit is shown: currentNum 2 with maxNum 0
                    // gives "(2)", and with maxNum 5 gives "(2/5)".
                    if (item.maxNum <= 0) {
                        if (mPagePosition != 0) {
                            helper.setText(R.id.tvBadgeTitle, "已佩戴的勋章(" + item.currentNum + ")")
                        } else {
                            helper.setText(R.id.tvBadgeTitle, "已佩戴的牌子(" + item.currentNum + ")")
                        }
                    } else {
                        if (mPagePosition != 0) {
                            helper.setText(R.id.tvBadgeTitle, "已佩戴的勋章(" + item.currentNum + "/" + item.maxNum + ")")
                        } else {
                            helper.setText(R.id.tvBadgeTitle, "已佩戴的牌子(" + item.currentNum + "/" + item.maxNum + ")")
                        }
                    }
                }
                //未装备
                else {
                    helper.getView<View>(R.id.emptyView).hide()
                    helper.getView<View>(R.id.vLine).show()
                    if (mPagePosition != 0) {
                        helper.setText(R.id.tvBadgeTitle, "未佩戴的勋章(" + item.currentNum + ")")
                    } else {
                        helper.setText(R.id.tvBadgeTitle, "未佩戴的牌子(" + item.currentNum + ")")
                    }
                }
            }
            //勋章
            else if (helper.itemViewType == BusiConstant.UserBadgeType.ITEM && item is BadgeResult) {
                // Fetched once because both branches below change it, and the shared block after
                // them reads its enabled state.
                val tvAdornBadge = helper.getView<TextView>(R.id.tvAdornBadge)
                //勋章
                if (mPagePosition != 0) {
                    helper.setVisible(R.id.iconImage, true)
                            .setGone(R.id.sdvBadgeFansImage, false)
                    // If the view is absent, the whole bind stops here, so the name, button and
                    // divider are not updated.
                    val iconImage = helper.getView<SimpleDraweeView>(R.id.iconImage) ?: return
                    ImageUtils.loadImageNoResize(iconImage, item.goodPic)
                    // Empty expiry text hides the line. Text containing 永久 is shown as it is, and
                    // anything else gets a 剩余 prefix, so "3天" becomes "剩余3天".
                    if (TextUtils.isEmpty(item.expTime)) {
                        helper.setGone(R.id.tvSurplusDaysTxt, false)
                    } else {
                        helper.setVisible(R.id.tvSurplusDaysTxt, true)
                        if (item.expTime.contains("永久")) {
                            helper.setText(R.id.tvSurplusDaysTxt, item.expTime)
                        } else {
                            helper.setText(R.id.tvSurplusDaysTxt, "剩余" + item.expTime)
                        }
                    }
                    //控制按钮是否可点击
                    tvAdornBadge.isEnabled = true
                    helper.setText(R.id.tvBadgeName, item.goodName)
                }
                //粉丝牌
                else {
                    // Without a fans picture, both image views are hidden and the row shows only
                    // text.
                    if (!TextUtils.isEmpty(item.fansPic)) {
                        val sdvBadgeFansImage = helper.getView<SimpleDraweeView>(R.id.sdvBadgeFansImage) ?: return
                        ImageUtils.loadImageWithWidth(sdvBadgeFansImage, item.fansPic
                                , DensityUtils.dp2px(53f))
                        helper.setVisible(R.id.sdvBadgeFansImage, true)
                                .setGone(R.id.iconImage, false)
                    } else {
                        helper.setGone(R.id.sdvBadgeFansImage, false)
                                .setGone(R.id.iconImage, false)
                    }
                    helper.setVisible(R.id.tvSurplusDaysTxt, true)
                            .setText(R.id.tvSurplusDaysTxt, "亲密度:" + item.intimate)
                    //未激活则不可点击
                    if (!item.active) {
                        // The grey color and label are set here because the shared block below
                        // styles only enabled buttons.
                        tvAdornBadge.isEnabled = false
                        tvAdornBadge.text = "未激活"
                        tvAdornBadge.setTextColor(GlobalUtils.getColor(R.color.black_999))
                    } else {
                        tvAdornBadge.isEnabled = true
                    }
                    helper.setText(R.id.tvBadgeName, item.groupName)
                }
                //可点击设置颜色
                if (tvAdornBadge.isEnabled) {
                    // Color and label are reset on every enabled bind, so a recycled row that
                    // showed 未激活 loses that look.
                    tvAdornBadge.setTextColor(GlobalUtils.getColor(R.color.black_333))
                    if (item.isEquiped) {
                        tvAdornBadge.text = "取下"
                    } else {
                        tvAdornBadge.text = "佩戴"
                    }
                }
                //最后一个隐藏分割线
                if (data.size - 1 == helper.getAdapterPosition()) {
                    helper.getView<View>(R.id.vLine).hide()
                } else {
                    helper.getView<View>(R.id.vLine).show()
                }
                // Registered on every bind, disabled buttons included, though a disabled button
                // does not deliver clicks.
                helper.addOnClickListener(R.id.tvAdornBadge)
            }
        }
    }


}
