/*
 * Extends the generic list result type with one extra award picture field.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.RootListLiveData

class WeekRankResult<T> : RootListLiveData<T>() {
    var awardPic: String = ""
}
