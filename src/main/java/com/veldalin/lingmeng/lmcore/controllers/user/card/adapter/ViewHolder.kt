/*
 * Fills the three card row layouts from one UserCardsResult, with one setter per layout. Each
 * setter toggles views between visible and gone, sets texts and images, and registers the row's
 * click target with the adapter. Holders are reused across items, so each branch sets both states
 * of a view instead of only turning views on. getCardBg builds the tinted badge background for
 * normal cards from a color string and a light value used as a percentage.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.UserCardsResult
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

class ViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * 设置普通卡片视图
     */
    fun setNormalViews(result: UserCardsResult) {
        // Only items flagged isFirst show the title; others hide it as gone, so it takes no space.
        if (result.isFirst) setVisible(R.id.tvTitle, true) else setGone(R.id.tvTitle, false)

        // Only "TmpRoyalCard" cards show the remaining-count badge, tinted from the card's color
        // and light; every other card hides it.
        if (result.cardType == "TmpRoyalCard") {
            setVisible(R.id.tvDes, true)
            (getView<TextView>(R.id.tvDes)).background = getCardBg(result.color, result.light)
            setText(R.id.tvDes, "剩余${result.upRightValue}张")
        } else {
            setGone(R.id.tvDes, false)
        }

        if (result.showRedSign) setVisible(R.id.ivRedDot, true) else setGone(R.id.ivRedDot, false)

        ImageUtils.loadImage(getView<SimpleDraweeView>(R.id.sdvNormalCard), result.bgPic, 375f, 130f)
        // The card image is registered as a child click target, so its clicks reach the adapter's
        // child click listener.
        addOnClickListener(R.id.sdvNormalCard)
    }

    /**
     * 设置月卡视图
     */
    fun setMonthViews(result: UserCardsResult) {
        // The month card image is sized to the full screen width with a height argument of 180.
        ImageUtils.loadImage(getView<SimpleDraweeView>(R.id.sdvMonthCard), result.monCardPic, ScreenUtils.getScreenWidthFloat(), 180f)
        // A valid month card shows the expiry date and, if lotter is set, the lottery icon, and
        // hides the title, description and button. An invalid card shows those three instead, with
        // buyMonthCardDesc as the description.
        if (result.monthCardValid) {
            //抽奖
            if (result.lotter) setVisible(R.id.ivLotterIcon, true) else setGone(R.id.ivLotterIcon, false)
            //日期
            setVisible(R.id.tvDate, true).setText(R.id.tvDate, "${result.monthCardExpTime}到期")

            setGone(R.id.tvCardTitle, false)
            setGone(R.id.tvDes, false)
            setGone(R.id.tvBtnDredge, false)
        } else {
            setVisible(R.id.tvCardTitle, true)
            setVisible(R.id.tvDes, true)
            setVisible(R.id.tvBtnDredge, true)

            setGone(R.id.ivLotterIcon, false)
            setGone(R.id.tvDate, false)

            setText(R.id.tvDes, result.buyMonthCardDesc)
        }

        addOnClickListener(R.id.sdvMonthCard)
    }

    /**
     * 设置充值优惠券、礼物折扣券视图（复用布局）
     */
    fun setTicketViews(result: UserCardsResult) {
        // Only these two tags change views. Any other tag leaves icon, name, count, margin and red
        // dot untouched and only registers the click below.
        when (result.tag) {
            "recharge_coupon_ticket" -> {
                //充值优惠券
                setImageResource(R.id.ivIcon, R.mipmap.lm_core_icon_user_cards_coupon)
                        .setText(R.id.tvName, "充值优惠券")
                        .setText(R.id.tvCount, "${result.couponInfo?.count ?: 0}张").apply {
                            (getView<View>(R.id.clTicketRootView).layoutParams as? RecyclerView.LayoutParams)
                                    ?.let {
                                        // The margin is written in both branches because the
                                        // holder may carry a margin from an earlier item. A last
                                        // discount row gets 5dp and others get 0.
                                        if (result.isLastDiscount)
                                            it.bottomMargin = DensityUtils.dp2px(5f)
                                        else
                                            it.bottomMargin = 0
                                    }

                            // The red dot shows only when newGet is exactly true; false or a null
                            // couponInfo hides it.
                            if (result.couponInfo?.newGet == true)
                                setVisible(R.id.ivRedDot, true)
                            else
                                setGone(R.id.ivRedDot, false)
                        }
            }
            "gift_ticket" -> {
                //礼物折扣券
                setImageResource(R.id.ivIcon, R.mipmap.lm_core_icon_user_cards_gift)
                        .setText(R.id.tvName, "礼物折扣券")
                        .setText(R.id.tvCount, "${result.discountInfo?.count ?: 0}张").apply {
                            (getView<View>(R.id.clTicketRootView).layoutParams as? RecyclerView.LayoutParams)?.let {
                                // This uses the same margin rule as the coupon branch, driven by
                                // the same isLastDiscount flag.
                                if (result.isLastDiscount) {
                                    it.bottomMargin = DensityUtils.dp2px(5f)
                                } else {
                                    it.bottomMargin = 0
                                }
                            }

                            // A null discountInfo or a newGet that is not true hides the dot.
                            if (result.discountInfo?.newGet == true)
                                setVisible(R.id.ivRedDot, true)
                            else
                                setGone(R.id.ivRedDot, false)
                        }
            }
        }
        // This is registered for every tag, including ones the when above does not handle.
        addOnClickListener(R.id.clTicketRootView)
    }

    /**
     * Builds a rectangle with the corner radii from getCornerRadii(12, 0, 12, 0). Its color
     * prefixes colorStr with an alpha byte taken from light. For example, light 50 gives 127.5,
     * truncated to 127, which is "7f", so the color is "#7f" + colorStr. Light 5 gives 12, which
     * is "c" and is padded to "0c" to keep two hex digits. R.color.transparent is passed to
     * formatColor as its second argument.
     */
    private fun getCardBg(colorStr: String, light: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadii = DensityUtils.getCornerRadii(12, 0, 12, 0)
        val alpha = (255.0 * (light / 100.0)).toInt()
        drawable.setColor(GlobalUtils.formatColor("#" + Integer.toHexString(alpha).padStart(2, '0') + colorStr, R.color.transparent))
        return drawable
    }
}
