/*
 * Carries an award coin amount, which stays null until set.
 */
package com.veldalin.lingmeng.common.bean.beans

class GetAwardData {

    public var awardCoin: Long? = null

}
