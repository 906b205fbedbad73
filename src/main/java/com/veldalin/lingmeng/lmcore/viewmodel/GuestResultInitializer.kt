/*
 * Creates a fresh LiveData for a list of GuestInfo entries, with no value until one is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.GuestInfo

import java.util.ArrayList

internal object GuestResultInitializer : Function0<MutableLiveData<ArrayList<GuestInfo>>> {
    override fun invoke(): MutableLiveData<ArrayList<GuestInfo>> = MutableLiveData()
}
