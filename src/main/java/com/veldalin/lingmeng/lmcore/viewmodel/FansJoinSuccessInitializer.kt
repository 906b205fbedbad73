/*
 * Creates a fresh LiveData for a JoinFansResult, holding nothing until a result is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.JoinFansResult

internal object FansJoinSuccessInitializer : Function0<MutableLiveData<JoinFansResult>> {
    override fun invoke(): MutableLiveData<JoinFansResult> = MutableLiveData()
}
