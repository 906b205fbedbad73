/*
 * Factory object usable as a () -> MutableLiveData<SigninAward> lambda, returning a new empty
 * instance per call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.SigninAward

object ShowSigninSuccessDialogLiveData : () -> MutableLiveData<SigninAward>{
    override fun invoke(): MutableLiveData<SigninAward> {
        return MutableLiveData()
    }
}
