/*
 * Creates a new LiveData for a list of Ints, unset until a value arrives.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

internal object FansIconParamsInitializer : Function0<MutableLiveData<ArrayList<Int>>> {
    override fun invoke(): MutableLiveData<ArrayList<Int>> = MutableLiveData()
}
