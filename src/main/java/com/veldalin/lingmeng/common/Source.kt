/*
 * String page-source tags; the constant names use SOURCE_ or PAGE, and the values are snake_case.
 */
package com.veldalin.lingmeng.common

object Source {
    /** 用户贵族页面*/
    const val SOURCE_USER_ROYAL = "user_royal"
    /**用户贵族热榜页面 */
    const val SOURCE_USER_ROYAL_HOT = "user_royal_hot"
    /**广场好友 */
    const val SOURCE_SQUARE_FRIEND = "square_friend"
    /**直播间 */
    const val PLAYER_PAGE = "player"
}
