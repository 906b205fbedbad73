/*
 * Both ids are nullable Ints, null until the push fills them.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 守护解锁的推送
 */
class UnLockGuardBean {
    var programId: Int? = null
    var resourceId: Int? = null
}
