/*
 * Carries programId plus an autoMode string whose default comes from BusiConstant.isFalse().
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.utils.BusiConstant

class CarLevelUpForm (
    var programId: Int = 0,
    var autoMode: String? = BusiConstant.isFalse()
){
}
