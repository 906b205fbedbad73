/*
 * Handles a tap on the send button. It first checks for a request already in flight, a registered
 * user and a selected gift. It then reads the count label and builds a NewSendGiftForm with the
 * runway, message and guest options. Finally it marks the fragment as sending and hands the form
 * to the view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R

internal class SendGiftClickListener(private val owner: SendGiftClickFactory) : View.OnClickListener {
    override fun onClick(v: View?) {
        // While sendRequesting is true, every later tap returns here, so one send cannot be
        // started twice.
        if (owner.fragment.sendRequesting) {
            return
        }
        // Unregistered users get the login dialog and nothing is sent.
        if (SessionUtils.getIsRegUser().not()) {
            showLoginDialogFragment()
            return
        }
        if (owner.fragment.selectedGift == null) {
            ToastUtils.show("选择要送出的礼物喔~")
            return
        }
        // Both popups close before parsing, so they stay closed even if the count text turns out
        // to be invalid.
        owner.fragment.hideCountListView()
        owner.fragment.hideGuestViews()
        try {
            val sendCountString = owner.fragment.requireView().findViewById<TextView>(R.id.sendCountLabel)!!.text.toString()
            // Throws NumberFormatException for empty or non-numeric text. The catch below then
            // only prints it, and sendRequesting stays false.
            val amount = Integer.parseInt(sendCountString)
            // If giftId is null the click ends here, after the popups were hidden and before any
            // sending state is set.
            val giftId = owner.fragment.selectedGift?.giftId ?: return
            val form = NewSendGiftForm(
                programId = owner.fragment.programId, count = amount,
                giftId = giftId, canUpRunway = owner.fragment.shouldOnRunWay,
                canDefeatRunway = owner.fragment.isRunwayViewReplaceMark
            )
            // The cached message becomes runwayContent only when this option is on and the message
            // is not empty.
            if (owner.fragment.useLoveSpeechWhenSendGift) {
                if (StringHelper.isNotEmpty(owner.fragment.cachedMessage)) {
                    form.runwayContent = owner.fragment.cachedMessage
                }
            }
            // With no chosen guest, acceptProgramId is left unset.
            val guestInfo = owner.fragment.playerViewModel?.chooseGuestResult?.value
            guestInfo?.let {
                //选择使用该道具时主播id（不等于当前直播间的代表是给别的主播送礼）
                if (it.programId != owner.fragment.playerViewModel?.programId) {
                    form.acceptProgramId = it.programId
                }
            }
            owner.fragment.logger.info("可以上跑道不 ${owner.fragment.shouldOnRunWay} ${form.canUpRunway}")
            // The adapters and flags are set before sendGift is called, so they are already in
            // place when the request starts.
            owner.fragment.sendPagerAdapter = owner.fragment.lastPagerAdapter
            owner.fragment.sendRequesting = true
            owner.fragment.curGiftIsSending = owner.fragment.selectedGift
            owner.fragment.requireView().findViewById<Button>(R.id.sendActionBtn)?.text = "..."
            owner.fragment.viewModel?.mGiftName = owner.fragment.selectedGift?.giftName
            owner.fragment.viewModel?.mGiftAmount = amount.toString()
            // Computed as beans × amount × 0.3, with a missing beans value counted as 0. For
            // example, beans 100 and amount 2 give 200 × 0.3, stored as "60.0".
            owner.fragment.viewModel?.mGiftCharge = ((owner.fragment.selectedGift?.beans
                ?: 0L) * amount * 0.3).toString()
            owner.fragment.viewModel?.sendGift(form)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }
}
