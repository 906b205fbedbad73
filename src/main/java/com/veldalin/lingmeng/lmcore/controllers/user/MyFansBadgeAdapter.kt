/*
 * Binds each badge row in the header strip: it loads the badge image, styles the wear button, and
 * switches the row background and button label on equipSign. While binding an equipped badge it
 * writes that badge's picture into the activity's mCurBadgePic, which the activity posts on
 * destroy after a wear change. The button is registered as a child click target so that taps reach
 * the activity's child-click handler.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.MyFansItemInfo
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class MyFansBadgeAdapter(
    private val activity: MyFansActivity,
    layoutId: Int
) : BaseQuickAdapter<MyFansItemInfo, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: MyFansItemInfo?) {
        if (helper != null && item != null) {
            with(helper) {
                val badge = getView<SimpleDraweeView>(R.id.sdv_badge)
                ImageUtils.loadImage(badge, item.fansSignPic, 57f, 16f)
                val btn = getView<View>(R.id.tv_adorn)
                btn.setViewBgDrawable(
                    "#FFBE00", 12, ViewOperators.NONE
                )
                if (item.equipSign) {
                    val rootView = getView<View>(R.id.ll_badge_item_root)
                    rootView.setViewBgDrawable(
                        "#FFD630", 10, ViewOperators.NONE
                    )
                    setText(R.id.tv_adorn, "取消佩戴")
                    // After the activity clears mCurBadgePic on a tap, it stays empty unless an
                    // equipped row is bound again.
                    activity.mCurBadgePic = item.fansSignPic
                } else {
                    val rootView = getView<View>(R.id.ll_badge_item_root)
                    rootView.setViewBgDrawable(
                        "#F3F5F9", 10, ViewOperators.NONE
                    )
                    setText(R.id.tv_adorn, "佩戴")
                }
                addOnClickListener(R.id.tv_adorn)
            }
        }
    }
}
