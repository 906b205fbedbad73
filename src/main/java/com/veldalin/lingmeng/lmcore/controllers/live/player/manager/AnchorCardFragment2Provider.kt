/*
 * Supplies an anchor card for the given user info by asking CardFactory for a card; the fragment
 * passed in is ignored.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment2

/**
 * 主播卡片
 */
internal class AnchorCardFragment2Provider(private val info: UserCardInfo) :
    (AnchorCardFragment2?) -> AnchorCardFragment2? {
    override fun invoke(p1: AnchorCardFragment2?): AnchorCardFragment2? {
        // Null comes back when the factory returns null or when the card is not an
        // AnchorCardFragment2.
        return CardFactory.getInstance(info)?.also {
            // The listener is set to null before the cast, so this happens even for a card that is
            // then dropped.
            it.setShowAndDismissListener(null)
        } as? AnchorCardFragment2
    }

}
