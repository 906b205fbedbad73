/*
 * Exposes one lazily created ShareObject LiveData, which observers and writers of this view model
 * share.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class ShareCommonViewModel : BaseViewModel() {
    val shareObject: MutableLiveData<ShareObject> by lazy { return@lazy MutableLiveData<ShareObject>() }

    @Deprecated("该接口废弃")
    fun shareRoom(programId: Int) {
    }

}
