/*
 * Factory that returns a new, empty Boolean LiveData holder on each call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object GuideToFansJoinLiveDataProvider : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
}
