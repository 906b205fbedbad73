/*
 * Property delegate that restyles the fragment's add-love text view whenever the observed boolean
 * actually changes value. It chooses the style from the fragment's useLoveSpeechWhenSendGift flag,
 * not from newValue. The flag picks either accent-coloured text with the enabled stroke background
 * or grey text with the disabled one.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmcore.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 直播间 表白锦鲤
 *
 */
internal class WishKoiLoveSpeechObserver(initialValue: Boolean, val fragment: WishKoiDialogFragment) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Reassigning the same value does nothing, and only a real change repaints. Each lookup
        // goes through requireView, so the property must only change while the fragment has a
        // view.
        if (oldValue != newValue) {
//                    语音表白的增加
//                    状态 禁用时 为 false
            if (fragment.useLoveSpeechWhenSendGift) {
                fragment.requireView().findViewById<TextView>(R.id.tvWishKoiBodyRunWayAddLove)
                        .setTextColor(ContextCompat.getColor(CommonInit.instance.getContext(), R.color.colorAccent_lib))
                fragment.requireView().findViewById<TextView>(R.id.tvWishKoiBodyRunWayAddLove)
                        .setBackgroundResource(R.drawable.bg_btn_stroke_enable_12)
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tvWishKoiBodyRunWayAddLove)
                        .setTextColor(ContextCompat.getColor(CommonInit.instance.getContext(), R.color.black_999))
                fragment.requireView().findViewById<TextView>(R.id.tvWishKoiBodyRunWayAddLove)
                        .setBackgroundResource(R.drawable.bg_btn_stroke_unable_12)
            }
        }
    }
}
