/*
 * Plays the egg flight animation from a file in the app cache each time a tick arrives, ignoring
 * the tick value. ShowAnimatorCallback shows the egg when playback finishes. The flight sound
 * starts at once, not after the animation ends.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

import io.reactivex.functions.Consumer

import java.io.File

/**
 * Description: <显示蛋的飞行效果动画><br>
 */
internal class ShowAnimatorConsumer(val fragment: DinosaurFragment) : Consumer<Long> {
    override fun accept(it: Long) {
        ImageUtils.showAnimator(
            fragment.view!!.findViewById<SimpleDraweeView>(R.id.sdv_dinosaur_fly),
            File(   //长蛋长龙 动图
                "${FileUtils.getCachePath(fragment.context!!)}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.LONG}"
            ), 1
        ) { played -> ShowAnimatorCallback(this).invoke(played) }
        fragment.playAudio(BusiConstant.EggVoiceKey.LONGFLY)
    }


}
