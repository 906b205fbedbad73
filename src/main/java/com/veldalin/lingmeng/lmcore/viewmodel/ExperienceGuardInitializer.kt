/*
 * Creates a fresh LiveData for experience guard data, with no initial value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.ExperienceGuard

internal object ExperienceGuardInitializer : Function0<MutableLiveData<ExperienceGuard>> {
    override fun invoke(): MutableLiveData<ExperienceGuard> = MutableLiveData()
}
