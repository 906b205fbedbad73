/*
 * Holds the LiveData that a screen applying to become an anchor observes: the apply progress
 * record, an apply state flag and a confirm state flag. Each is created lazily on first access.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.ApplyAuthor
import com.veldalin.lingmeng.common.bean.form.ApplyAuthorForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class ApplyAnchorViewModel : BaseViewModel() {
    val applyProcess: MutableLiveData<ApplyAuthor> by lazy { MutableLiveData<ApplyAuthor>() }
    val applyState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val confirmState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun applyAppLiving(phone: String, password: String) {
        // Packs the phone and password into an ApplyAuthorForm.
        val form = ApplyAuthorForm(phone, password)
    }

    fun findMyAppLivingApply() {

    }


    fun confirmApplyResult() {

    }


}
