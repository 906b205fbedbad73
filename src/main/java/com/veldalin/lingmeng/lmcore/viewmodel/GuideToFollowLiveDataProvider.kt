/*
 * Factory that returns a new, empty LiveData holder of Long values on each call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object GuideToFollowLiveDataProvider : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData<Long>()
    }
}
