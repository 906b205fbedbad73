/*
 * Each invocation hands back a new, empty MutableLiveData of GuardAgainst, so separate callers
 * never share one instance.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.GuardAgainst

object AnchorPermitLiveData : () -> MutableLiveData<GuardAgainst> {
    override fun invoke(): MutableLiveData<GuardAgainst> {
        return MutableLiveData()
    }
}
