/*
 * Returns a new MutableLiveData<BottomPuppo> per invoke, so holders of separate results never see
 * each other's values.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.BottomPuppo

object ShowMoreButtonBubbleLiveData : () -> MutableLiveData<BottomPuppo>{
    override fun invoke(): MutableLiveData<BottomPuppo> {

        return MutableLiveData()
    }
}
