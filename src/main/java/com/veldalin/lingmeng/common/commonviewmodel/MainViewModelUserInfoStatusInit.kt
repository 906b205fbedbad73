/*
 * Creates an empty MutableLiveData holding a NewSession; the value stays null until a session is
 * set.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.beans.tables.NewSession

internal object MainViewModelUserInfoStatusInit : () -> MutableLiveData<NewSession> {
    override fun invoke(): MutableLiveData<NewSession> =
        MutableLiveData<NewSession>()
}
