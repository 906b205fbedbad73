/*
 * Holds a single lazily created LiveData that carries the result of a closed chat room to its
 * observers.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.CloseChatRoomBean
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class ChatRoomResultViewModel : BaseViewModel() {

    val resultData by lazy { MutableLiveData<CloseChatRoomBean>() }

}
