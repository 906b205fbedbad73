/*
 * Creates an empty MutableLiveData for an Intent, which holds null until an Intent is set.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import android.content.Intent

import androidx.lifecycle.MutableLiveData

internal object MainViewModelVideoPageResultInit : () -> MutableLiveData<Intent> {
    override fun invoke(): MutableLiveData<Intent> = MutableLiveData<Intent>()
}
