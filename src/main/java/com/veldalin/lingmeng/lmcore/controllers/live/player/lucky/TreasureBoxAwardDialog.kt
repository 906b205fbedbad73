/*
 * Shows a single reward in a dialog that back presses and outside taps cannot cancel; only its two
 * buttons dismiss it. Each newInstance overload stores its award under its own argument key, and
 * initViews checks both keys. A TreasureAward fills the picture, name, description and button
 * text. An InviteFriendsAwardInfo, read afterwards in setInviteViews, fills the same views with
 * its own colors and text. With neither argument, the dialog keeps its layout content and the
 * default button text.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsAwardInfo
import com.veldalin.lingmeng.common.bean.beans.TreasureAward
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.textColor

/**
 * 开宝箱获得奖励对话框
 */
class TreasureBoxAwardDialog : BaseDialogFragment() {
    companion object {
        /**
         * The two keys let one dialog class tell which kind of award it was built with.
         */
        const val AWARD = "award"
        fun newInstance(award: TreasureAward): TreasureBoxAwardDialog {
            val fragment = TreasureBoxAwardDialog()
            val args = Bundle()
            args.putSerializable(AWARD, award)
            fragment.arguments = args
            return fragment
        }

        const val INVITE_AWARD = "invite_award"
        fun newInstance(award: InviteFriendsAwardInfo): TreasureBoxAwardDialog {
            val fragment = TreasureBoxAwardDialog()
            val args = Bundle()
            args.putSerializable(INVITE_AWARD, award)
            fragment.arguments = args
            return fragment
        }
    }

    private var mAward: TreasureAward? = null
    override fun getLayoutId() = R.layout.dialog_treasure_box_award

    override fun onStart() {
        super.onStart()
        //不能取消的对话框
        isCancelable = false
        setDialogSize(Gravity.CENTER, 270, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        arguments?.getSerializable(AWARD)?.run {
            if (this is TreasureAward) {
                // Stays null for the invite overload, so the button then shows the default text
                // and the reward block below is skipped.
                mAward = this
            }
        }

        //获得按钮的文案
        requireView().findViewById<TextView>(R.id.get_return_bag).text = mAward?.btnText ?: "我知道了"
        requireView().findViewById<TextView>(R.id.get_return_bag).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.dialog_close).onClickNew {
            dismiss()
        }
        //奖励
        mAward?.run {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_award_gift).loadImage(this.awardPic, 50f, 50f)
            requireView().findViewById<TextView>(R.id.tv_award_value).text = this.awardName

            requireView().findViewById<TextView>(R.id.description).text = this.useInfo

            // An empty useInfo hides the description line instead of leaving a blank gap.
            if (this.useInfo.isEmpty()) {
                requireView().findViewById<TextView>(R.id.description).hide()
            } else {
                requireView().findViewById<TextView>(R.id.description).show()
            }
        }

        // Called last, so invite data, when present, sets the title, name and description colors
        // and text after the generic setup.
        setInviteViews()

    }


    /**
     * 邀请好友奖励
     */
    private fun setInviteViews() {
        arguments?.getSerializable(INVITE_AWARD)?.run {
            if (this is InviteFriendsAwardInfo) {
                requireView().findViewById<TextView>(R.id.title).textColor = GlobalUtils.formatColor("#3E287D")

                requireView().findViewById<SimpleDraweeView>(R.id.sdv_award_gift).loadImage(this.grantDetail?.prodPic, 50f, 50f)
                requireView().findViewById<TextView>(R.id.tv_award_value).apply {
                    textColor = GlobalUtils.formatColor("#796BA2")
                    // For example, prodName "Coin" with count 3 gives "Coin*3", while a count of 0
                    // or null gives just "Coin".
                    text = "${grantDetail?.prodName}${if ((grantDetail?.count?:0) > 0) "*${grantDetail?.count?:0}" else ""}"
                }
                requireView().findViewById<TextView>(R.id.description).apply {
                    textColor = GlobalUtils.formatColor("#796BA2")
                    text = awardShow
                }
            }
        }
    }


}
