/*
 * Creates a fresh LiveData for a PkMicSalvationStartInfo, which observers receive only after a
 * value is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.PkMicSalvationStartInfo

internal object FansRescueDataInitializer : Function0<MutableLiveData<PkMicSalvationStartInfo>> {
    override fun invoke(): MutableLiveData<PkMicSalvationStartInfo> = MutableLiveData()
}
