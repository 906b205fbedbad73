/*
 * Each invoke returns a separate MutableLiveData<Int> that starts with no value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

object ShowPrerogativeLiveData : () -> MutableLiveData<Int>{
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
