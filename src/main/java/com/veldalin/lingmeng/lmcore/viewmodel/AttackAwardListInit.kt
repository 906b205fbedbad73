/*
 * Supplies a new MutableLiveData holding a RootListLiveData of AttackAwardBean; each invoke call
 * returns a separate instance whose value starts unset.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AttackAwardBean

object AttackAwardListInit: Function0<MutableLiveData<RootListLiveData<AttackAwardBean>>> {
    override fun invoke(): MutableLiveData<RootListLiveData<AttackAwardBean>> {
        return MutableLiveData()
    }
}
