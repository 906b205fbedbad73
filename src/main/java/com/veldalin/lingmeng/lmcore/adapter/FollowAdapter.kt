/*
 * Binds followed anchors into list rows whose layout depends on mPageTitle and globalNotify, which
 * the caller sets before binding. convert fills in the name with a level badge, the avatar and a
 * description line. For "FOLLOW" it then shows the small live badge and a push-notification
 * toggle; for other titles it shows the large live badge instead. It also hides the divider under
 * the last row. The badges and the toggle are set in both branches, so recycled rows carry nothing
 * over.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.FollowPageInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 首页关注适配器
 */
class FollowAdapter : BaseQuickAdapter<FollowPageInfo, BaseViewHolder>(R.layout.item_follow_list) {

    /**
     * When false, the toggle uses the icons ending in "_enable" and is disabled, so taps on it do
     * nothing.
     */
    var globalNotify: Boolean = false

    var mPageTitle: String = ""

    override fun convert(helper: BaseViewHolder?, item: FollowPageInfo?) {
        if (helper == null || item == null) return

        val tvNickname = helper.getView<TextView>(R.id.tvNickname)
        tvNickname.text = item.programName

        if (item.anchorLevel >= 0) {
            val drawableRight = CommonInit.getInstance().getApp().resources.getDrawable(ImageUtils.getAnchorLevelResId(item.anchorLevel))
            // setCompoundDrawables draws nothing without bounds, so the badge is sized to its
            // minimum width and height.
            drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
            tvNickname.setCompoundDrawables(null, null, drawableRight, null)
        } else {
            tvNickname.setCompoundDrawables(null, null, null, null)
        }


        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.headImage), item.anchorPic, 60f, 60f)

        val llLiving = helper.getView<View>(R.id.llLiving)
        val llLiving_small = helper.getView<View>(R.id.llLiving_small)
        val ivNotify = helper.getView<ImageView>(R.id.iv_notify)
        // "GUARD" shows the remaining days, and a value of 0 gives an empty line. Other titles
        // show the audience count while live; otherwise they show the last show time, or hide the
        // line when that time is empty.
        when (mPageTitle) {
            "GUARD" -> if (item.surplusDay == 0) {
                helper.setText(R.id.tvDes, "")
            } else {
                helper.setText(R.id.tvDes, "剩余${item.surplusDay}天")
            }
            else -> if (item.isLiving) {
                helper.getView<View>(R.id.tvDes).show()
                helper.setText(R.id.tvDes, "观众:${item.onlineUserNum}")
            } else if (TextUtils.isEmpty(item.lastShowTime)) {
                helper.getView<View>(R.id.tvDes).hide()
            } else {
                helper.getView<View>(R.id.tvDes).show()
                helper.setText(R.id.tvDes, "上次直播:${item.lastShowTime}")
            }
        }

        if (mPageTitle == "FOLLOW") {
            llLiving.hide()
            ivNotify.show()
            if (item.isLiving) {
                llLiving_small.show()
            } else {
                llLiving_small.hide()
            }

            if (globalNotify) {
                if (item.pushOpen) {
                    ivNotify.setImageResource(R.mipmap.icon_notify_open)
                } else {
                    ivNotify.setImageResource(R.mipmap.icon_notify_close)
                }
            } else {
                if (item.pushOpen) {
                    ivNotify.setImageResource(R.mipmap.icon_notify_open_enable)
                } else {
                    ivNotify.setImageResource(R.mipmap.icon_notify_close_enable)
                }
            }
            // The click is reported through the adapter's child-click listener, matched by the
            // iv_notify id.
            helper.setEnabled(R.id.iv_notify, globalNotify)
            helper.addOnClickListener(R.id.iv_notify)
        } else {
            llLiving_small.hide()
            ivNotify.hide()
            if (item.isLiving) {
                llLiving.show()
            } else {
                llLiving.hide()
            }
        }

        // The position is compared with the size of data, so the divider disappears only under the
        // final item.
        if (data.size - 1 == helper.adapterPosition) {
            helper.getView<View>(R.id.vLine).hide()
        } else {
            helper.getView<View>(R.id.vLine).show()
        }
    }


}
