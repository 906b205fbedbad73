package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Description:  好友赠送点亮
 *
 */
data class InviteFriendsFrom(var programId: String? = null) : Serializable
