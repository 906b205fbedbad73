/*
 * Creates a fresh LiveData for a BottomPuppo config, unset until a value arrives.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.BottomPuppo

internal object MoreBubbleConfigInitializer : Function0<MutableLiveData<BottomPuppo>> {
    override fun invoke(): MutableLiveData<BottomPuppo> = MutableLiveData()
}
