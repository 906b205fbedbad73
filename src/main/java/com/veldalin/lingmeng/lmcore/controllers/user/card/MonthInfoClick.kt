/*
 * Click handler that runs only when activity.isNotStartAnimation lets its block run. It then opens
 * MonthImageActivity with the month card detail image taken from the view model's current result,
 * plus a fixed title.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View
import com.veldalin.lingmeng.common.IntentParamKey
import org.jetbrains.anko.internals.AnkoInternals

class MonthInfoClick(val activity: NewMonthCardActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.isNotStartAnimation {
            AnkoInternals.internalStartActivity(activity, MonthImageActivity::class.java, arrayOf(
                    IntentParamKey.IMAGE.name to activity.mViewModel?.result?.value?.mcDetail,
                    IntentParamKey.TITLE.name to "羚萌月卡说明"
            ))
        }

    }
}
