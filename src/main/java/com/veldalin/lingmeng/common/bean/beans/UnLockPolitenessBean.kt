/*
 * Same shape as UnLockGuardBean: two nullable Int ids.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 无礼不发解锁的推送
 */
class UnLockPolitenessBean {
    var programId: Int? = null
    var resourceId: Int? = null
}
