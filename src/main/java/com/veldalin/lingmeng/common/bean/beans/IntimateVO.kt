/*
 * Mutable holder of a living flag, program and user ids, and a head picture.
 */
package com.veldalin.lingmeng.common.bean.beans

class IntimateVO {

    var living = false
    var programId = 0
    /**
     * Inferred as Int, unlike the Long userId in the InviteFriends beans.
     */
    var userId = 0
    var headPic = ""
}
