/*
 * Mutable holder for programId and level, both defaulting to zero when omitted.
 */
package com.veldalin.lingmeng.common.bean.form

class CarExchangeForm (
    var programId: Int = 0,
    var level: Int = 0
){
}
