/*
 * Creates a new Boolean LiveData, which stays unset until a value is posted.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object FinishStateInitializer : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
