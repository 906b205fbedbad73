/*
 * Creates a fresh LiveData for a list of room banners, holding no value until one is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.RoomBanner

import java.util.ArrayList

internal object AdConfigInitializer : Function0<MutableLiveData<ArrayList<RoomBanner>>> {
    override fun invoke(): MutableLiveData<ArrayList<RoomBanner>> = MutableLiveData()
}
