/*
 * Wraps one friend-request count, which defaults to zero when not supplied.
 */
package com.veldalin.lingmeng.common.bean.beans

data class FriendRequestCountBean(
    var friendRequestCount: Int = 0
)
