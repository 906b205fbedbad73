/*
 * Delegate for a Long fee that, on every assignment (even an unchanged one), recomputes
 * useLoveSpeechWhenSendGift and rewrites the will_on_run_way_tip text.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.widget.TextView
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SendGiftFragmentTmpShouldFeeProperty(initialValue: Long, value: Long, private val fragment: SendGiftFragment) : ObservableProperty<Long>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
        // The flag is true only when goodsCfgData exists and the fee reaches runwayMinLoveBean,
        // with a missing minimum counted as 0. For example, a fee of 100 against a minimum of 100
        // gives true, and 99 gives false.
        fragment.useLoveSpeechWhenSendGift = (if (fragment.goodsCfgData != null) newValue >= (fragment.goodsCfgData?.runwayMinLoveBean
                ?: 0L) else false)
        // The cached message is shown only when the flag is on and the message is not empty.
        // Otherwise the fixed prompt is shown.
        if (fragment.useLoveSpeechWhenSendGift && StringHelper.isNotEmpty(fragment.cachedMessage))
            fragment.requireView().findViewById<TextView?>(R.id.will_on_run_way_tip)?.text = fragment.cachedMessage
        else
            fragment.requireView().findViewById<TextView?>(R.id.will_on_run_way_tip)?.text = "是否上跑道"
    }
}
