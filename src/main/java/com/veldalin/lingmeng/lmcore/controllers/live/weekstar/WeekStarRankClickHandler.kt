/*
 * Handles clicks that offer to push the host to first place on the week-star rank. The click
 * requires a logged-in user and rank info in the fragment's view model. It reuses or lazily
 * creates the fragment's alert dialog. The dialog shows the cost, count and gift. On confirm it
 * builds a send-gift form from the current tab gift and the program ids, then hands the form to
 * the fragment's send-gift view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import android.view.View
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm

/**
 * 类描述：弹框确认后送出礼物，助主播成为榜单第一名<br>
 */
internal class WeekStarRankClickHandler(private val dialogFragment: WeekStarDialogFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        // Returns early when the login check fails; nothing is shown.
        if (!GlobalUtils.checkLogin()) {
            return
        }
        // Falls back to an empty name, so the sentence still renders.
        val programName = dialogFragment.mPlayerViewModel?.baseData?.value?.programName ?: ""

        val rankInfo = dialogFragment.mViewModel?.source?.value?.rankInfo
        if (rankInfo != null) {
            // Only one dialog per fragment. Creation is skipped, and nothing shown, when the
            // fragment has no activity.
            val mAlertDialog = dialogFragment.mAlertDialog ?: WeekStarAlertDialog(dialogFragment.activity ?: return)
            dialogFragment.mAlertDialog = mAlertDialog
            mAlertDialog.showAlert(
                "您将花费${rankInfo.needBeans}萌豆送出${rankInfo.diffTop1}个",
                rankInfo.giftPic,
                " ${rankInfo.giftName}助 $programName 成为榜单第一名",
                WeekStarAlertDialog.WeekStarDialogCallback(onConfirm = {
                    dialogFragment.mSendGiftId = dialogFragment.mCurrTabGiftInfo?.giftId ?: 0L

                    dialogFragment.mSendGiftViewModel?.apply {
                        // Program id defaults to 0 when the player view model is missing.
                        val form = NewSendGiftForm(programId = dialogFragment.mPlayerViewModel?.programId ?: 0)
                        dialogFragment.mPlayerViewModel?.chooseGuestResult?.value?.let {
                            // acceptProgramId is set only when the chosen guest belongs to a
                            // different program than the current one.
                            if (it.programId != dialogFragment.mPlayerViewModel?.programId) {
                                form.acceptProgramId = it.programId
                            }
                        }
                        // The gift id comes from the current tab, not from rankInfo, and is
                        // narrowed from Long to Int. The count is rankInfo's diffTop1.
                        form.giftId = dialogFragment.mSendGiftId.toInt()
                        form.count = rankInfo.diffTop1.toInt()
                        form.canUpRunway = "T"
                        form.giftSourceType = "weekStar"
                        sendGift(form)
                    }

                }))
        }
    }


}
