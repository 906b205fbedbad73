/*
 * Supplies a new empty MutableLiveData<Long> on each call; its value starts null.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object AnchorDamageValueInit : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }
}
