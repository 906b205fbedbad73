/*
 * Works as a factory: each call returns a fresh MutableLiveData for AnchorAgreementBean with no
 * value set and nothing cached.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.AnchorAgreementBean

object AnchorAgreementLiveData : () -> MutableLiveData<AnchorAgreementBean> {
    override fun invoke(): MutableLiveData<AnchorAgreementBean> {
        return MutableLiveData()
    }
}
