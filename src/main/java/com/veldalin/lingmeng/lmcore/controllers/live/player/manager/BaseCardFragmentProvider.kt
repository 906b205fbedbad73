/*
 * Supplies a card for the given user info from CardFactory as a BaseCardFragment; the fragment
 * passed in is ignored.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.base.BaseCardFragment

internal class BaseCardFragmentProvider(private val info: UserCardInfo) :
    (BaseCardFragment?) -> BaseCardFragment? {
    override fun invoke(p1: BaseCardFragment?): BaseCardFragment? {
        // Null comes back when the factory returns null or when its card is not a
        // BaseCardFragment.
        return CardFactory.getInstance(info)?.also {
            // The listener is set to null before the cast.
            it.setShowAndDismissListener(null)
        } as? BaseCardFragment
    }

}
