/*
 * Binds each PkRankRecordInfo into a four-column ranked PK row showing a win or lose icon, the
 * anchors' avatars or nickname, a signed stage score and the PK date. When a landlord is set, the
 * landlord's avatar goes in the second image with a golden oval and hat, and the other anchor's
 * avatar goes in the fourth image. Rows are recycled, so the landlord and no-landlord branches
 * each set the visibility of the landlord-only views. Both avatars are registered as child-click
 * targets, and the hosting fragment resolves which anchor was tapped.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.PkRankRecordInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * PK 记录列表适配器
 */
class PkRankRecordAdapter(layoutResId:Int) : BaseQuickAdapter<PkRankRecordInfo,BaseViewHolder>(layoutResId){
    /**
     * Runs for every bound row; a null holder or item leaves the row untouched.
     */
    override fun convert(helper: BaseViewHolder?, item: PkRankRecordInfo?) {
        if (helper != null && item != null) {
            //战绩
            helper.setVisible(R.id.ivFirstIcon, true)
                .setImageResource(R.id.ivFirstIcon, if (TextUtils.isEmpty(item.result)) {
                    R.mipmap.lm_core_icon_pk_rank_lose
                } else {
                    // Only the exact string "Win" gives the win icon; an empty, null or any other
                    // result shows the lose icon.
                    if (item.result == "Win") {
                        R.mipmap.lm_core_icon_pk_rank_win
                    } else {
                        R.mipmap.lm_core_icon_pk_rank_lose
                    }
                })
                //参战主播
                .setText(R.id.sdcSecondContent, item.nickname)
                //段位分
                .setText(R.id.tvThirdContent, if (!TextUtils.isEmpty(item.result) && item.result== "Win"){
                    // The sign follows the result unless the score already carries it: with result
                    // "Win", "15" becomes "+15" and "+15" stays, and otherwise "15" becomes "-15".
                    // A null score makes the == false check fail and falls through to an empty
                    // string.
                    if (item.stageScore?.startsWith("+") == false) {
                        "+" + item.stageScore
                    } else item.stageScore ?: ""
                }else{
                    if (item.stageScore?.startsWith("-") == false) {
                        "-" + item.stageScore
                    } else item.stageScore ?: ""
                })
                //时间
                .setText(R.id.tvFourthContent, item.pkDate)
            // Set on every bind, so the score column always shows 12sp text.
            helper.getView<TextView>(R.id.tvThirdContent)?.textSize = 12f
            //第二列是否直播中
            if (item.isLiving) {
                helper.setVisible(R.id.flPkRankLivingRootView, true)
                ImageUtils.setLivingView(helper.getView<View>(R.id.sdvPkRankLastLiving) as SimpleDraweeView)
            } else {
                // setGone with false makes the view GONE so it takes no space, whereas setVisible
                // with false would only make it invisible.
                helper.setGone(R.id.flPkRankLivingRootView, false)
            }
            // Hides the divider under the last data row only. Positions include headers, so with
            // one header and five items the last row has adapterPosition 5, and 5 - 1 equals
            // data.size - 1 = 4.
            if (data.size - 1 == helper.adapterPosition - headerLayoutCount) {
                helper.setGone(R.id.vLine, false)
            } else {
                helper.setVisible(R.id.vLine, true)
            }
            // With a landlord, the nickname gives way to the landlord badge, the ovals and a
            // fourth avatar for the opponent.
            if (item.landlordId != null) { //无地主时不显示第一列的从左到右第二个
                helper.setGone(R.id.sdcSecondContent, false)
                    .setVisible(R.id.ivIsLandlords, true)
                    .setVisible(R.id.ivOval01, true)
                    .setVisible(R.id.ivOval02, true)
                    .setVisible(R.id.sdvFourthImage, true)
                //有地主时,根据地主是哪一方设置头像与标识
                if (item.landlordId == item.programId) {
                    // The row's own anchor is landlord: golden oval and hat, own avatar in the
                    // second image, opponent's avatar in the fourth.
                    helper.setImageResource(R.id.ivOval01, R.mipmap.lm_core_icon_oval_golden)
                    helper.setVisible(R.id.ivHat, true)
                    ImageUtils.loadImage(helper.getView(R.id.sdvSecondImage), item.headPic, 40f, 40f)
                    ImageUtils.loadImage(helper.getView(R.id.sdvFourthImage), item.thirdHeadPic ?: "", 40f, 40f)
                } else if (item.landlordId == item.thirdProgramId) {
                    // The opponent is landlord, so the avatars swap and the landlord's still lands
                    // in the second image; the fragment's click handler mirrors this swap.
                    helper.setImageResource(R.id.ivOval01, R.mipmap.lm_core_icon_oval_golden)
                    helper.setVisible(R.id.ivHat, true)
                    ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvSecondImage), item.thirdHeadPic ?: "", 40f, 40f)
                    ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvFourthImage), item.headPic, 40f, 40f)
                } else {
                    // The landlordId matches neither side: pink oval, no hat, and the avatars stay
                    // in their default order.
                    helper.setImageResource(R.id.ivOval01, R.mipmap.lm_core_icon_oval_pink)
                    helper.setGone(R.id.ivHat, false)
                    ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvSecondImage), item.headPic, 40f, 40f)
                    ImageUtils.loadImage(helper.getView(R.id.sdvFourthImage), item.thirdHeadPic ?: "", 40f, 40f)
                }
                // A null thirdIsLiving counts as not live.
                if (item.thirdIsLiving == true) {
                    helper.setVisible(R.id.flFourthLivingRootView, true)
                    ImageUtils.setLivingView(helper.getView(R.id.sdvFourthLiving))
                } else {
                    helper.setGone(R.id.flFourthLivingRootView, false)
                }
            } else {
                helper.setVisible(R.id.sdcSecondContent, true)
                    .setGone(R.id.ivIsLandlords, false)
                    .setGone(R.id.ivOval01, false)
                    .setGone(R.id.ivOval02, false)
                    .setGone(R.id.ivHat, false)
                    .setGone(R.id.sdvFourthImage, false)
                    .setGone(R.id.flFourthLivingRootView, false)
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvSecondImage), item.headPic, 40f, 40f)
            }
            // Clicks on either avatar reach the item-child listener set in
            // PkRankRecordFragment.initEvents.
            helper.addOnClickListener(R.id.sdvSecondImage, R.id.sdvFourthImage)
        }
    }
}
