/*
 * Extends SessionForm through its no-argument constructor and adds three Int ids, each defaulting
 * to -1.
 */
package com.veldalin.lingmeng.common.bean.form

class UserAndProgramForm (
    /**
     * 红包id
     */
    var redPacketId:Int = -1,
    /**
     * 目标userId
     */
    var userId:Int = -1,
    /**
     * 项目id
     */
    var programId:Int = -1
):SessionForm()
