/*
 * Shows the egg only when the flight animation callback reports that it played; a false result
 * does nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

/**
 * Description: <飞行动画播放完成后显示蛋><br></br>
 */
internal class ShowAnimatorCallback(private val owner: ShowAnimatorConsumer) : (Boolean) -> Unit {
    override fun invoke(played: Boolean) {
        if (played)
            owner.fragment.showEgg()
    }


}
