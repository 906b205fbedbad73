/*
 * Exposes horizonState as Boolean LiveData and screenTypeData as String LiveData, each created
 * lazily on first read.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData

class PlayerConfigViewModel : BaseViewModel() {
    val horizonState: MutableLiveData<Boolean> by lazy(PlayerConfigViewModelHorizonStateInit)

    val screenTypeData: MutableLiveData<String> by lazy(PlayerConfigViewModelScreenTypeDataInit)
}
