/*
 * Creates a new Int LiveData, which stays unset until a value is posted.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object FansMemberCountInitializer : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
