/*
 * Supplies a new MutableLiveData wrapping RootListLiveData of RelaxationAwardBean per call; each
 * instance starts without a value and is not shared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RelaxationAwardBean

object RelaxationAwardListInit : Function0<MutableLiveData<RootListLiveData<RelaxationAwardBean>>> {
    override fun invoke(): MutableLiveData<RootListLiveData<RelaxationAwardBean>> {
        return MutableLiveData()
    }
}
