/*
 * Creates a new Long LiveData, holding no value until one is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ExperienceGuardTimeInitializer : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
