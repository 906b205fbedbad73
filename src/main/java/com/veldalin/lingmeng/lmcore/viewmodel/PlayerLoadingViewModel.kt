/*
 * Holds a loading progress value as integer LiveData that views can observe and set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class PlayerLoadingViewModel : BaseViewModel(){
    val progress: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

}
