/*
 * Builds a user card through ARouter. The parameter overload packs its arguments into a
 * UserCardInfo. The UserCardInfo overload picks the anchor or user fragment route, casts the
 * result to ICard and hands it the info before returning it.
 */
package com.veldalin.lingmeng.common.base.dialog.card

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo

object CardFactory {

    fun getInstance(
        isAnchor: Boolean = false, programId: Int, userId: Int, royalLevel: Int = -1
        , userPortrait: String = ""
        , displayType: List<String>? = null,
        cardEnterType: Int = 1,
        programName: String = "",
        chatRoomId: Long = -1
    ): ICard? {
        // Arguments are passed by position, so their order must match the UserCardInfo
        // constructor.
        return getInstance(
            UserCardInfo(
                programId, chatRoomId, userId, royalLevel, userPortrait, isAnchor
                , displayType, cardEnterType, programName
            )
        )
    }

    /**
     * 获取卡片实例
     */
    fun getInstance(cardInfo: UserCardInfo): ICard? {
        val iCard: ICard? = if (cardInfo.isAnchor) {
            ARouter.getInstance()
                .build("/lmcore/fragment/AnchorCardFragment2")
                .navigation() as? ICard
        } else {
            ARouter.getInstance()
                .build("/lmcore/fragment/UserCardFragment")
                .navigation() as? ICard
        }
        // The safe cast gives null when the route does not yield an ICard; setCardInfo is then
        // skipped, and the caller gets null.
        iCard?.setCardInfo(cardInfo)
        return iCard
    }
}
