/*
 * Lazy initializer for PlayerViewModel.userInfo; each invoke returns a new, empty holder per view
 * model.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.UserInfo

internal object UserInfoFactory : () -> MutableLiveData<UserInfo> {
    override fun invoke(): MutableLiveData<UserInfo> {
        return MutableLiveData()
    }
}
