/*
 * Builds the click listener for the gift send button. A tap is dropped while a send is in flight,
 * and guests get the login dialog instead. Otherwise the count list is hidden and a
 * NewSendGiftForm is filled from the fragment's program id, selected count, gift, runway choice
 * and mark. The form then goes to the gift view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import android.view.View
import android.widget.Button
import android.widget.ListView
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R

/**
 * 直播间 表白锦鲤
 *
 */
internal class WishKoiSendGiftClickFactory(val fragment: WishKoiDialogFragment) : () -> View.OnClickListener {
    override fun invoke(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                // This flag is set to true just before sendGift, and this listener never clears
                // it. Taps are ignored until it becomes false again.
                if (fragment.mSendRequesting) {
                    return
                }
                if (!SessionUtils.getIsRegUser()) {
                    showLoginDialogFragment()
                    return
                }
                fragment.requireView().findViewById<ListView>(R.id.llWishKoiBodyGiftCountList).hide()
                try {
                    // Without bottom info the tap ends here, after the count list is already
                    // hidden and without setting the request flag.
                    val gift = fragment.mBottomInfo ?: return

                    val giftId = gift.giftId
                    val giftSelectNo = fragment.mCurrentSelectCount
                    val pid = fragment.mProgramId
                    val shouldOnRunWay = fragment.shouldOnRunWay
                    val runwaySelectMark = fragment.mIsRunwayViewReplaceMark

                    val form = NewSendGiftForm(
                            pid,
                            giftSelectNo,
                            giftId,
                            shouldOnRunWay,
                            "",
                            runwaySelectMark
                    )
                    //是 语音表白
                    if (fragment.useLoveSpeechWhenSendGift && StringHelper.isNotEmpty(fragment.mCachedMessage)) {
                        form.runwayContent = fragment.mCachedMessage
                    }
                    fragment.mSendRequesting = true
                    fragment.requireView().findViewById<Button>(R.id.btnWishKoiBodyGiftSendGift).text = "..."
                    fragment.mGiftViewModel?.sendGift(form)

                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
