/*
 * Property delegate that runs on every assignment of the love value. It recomputes whether love
 * speech is used and sets the runway tip text to match.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import android.widget.TextView
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 直播间 表白锦鲤
 *
 */
internal class WishKoiLoveValueObserver(initialValue: Long, val fragment: WishKoiDialogFragment) : ObservableProperty<Long>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
        // This is true only when bottom info is present and newValue is at or above
        // runwayMinLoveBean. For example, with a minimum of 100, a value of 120 gives true and 80
        // gives false.
        fragment.useLoveSpeechWhenSendGift = (fragment.mBottomInfo != null && newValue >= (fragment.mBottomInfo?.runwayMinLoveBean ?: 0L))

        if (fragment.useLoveSpeechWhenSendGift && StringHelper.isNotEmpty(fragment.mCachedMessage)) {
            fragment.requireView().findViewById<TextView>(R.id.tvWishKoiBodyRunWayTip)?.text = fragment.mCachedMessage
        } else {
            fragment.requireView().findViewById<TextView>(R.id.tvWishKoiBodyRunWayTip)?.text = "是否上跑道"
        }

    }
}
