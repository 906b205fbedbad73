/*
 * Each call yields its own Boolean MutableLiveData, unset until a value arrives.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object AttackStarSwitchDataInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
