/*
 * Holds a lazily created string LiveData for views to observe and update.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class AddLoveSpeechViewModel : BaseViewModel() {

    val loveMsg by lazy { MutableLiveData<String>() }
}
