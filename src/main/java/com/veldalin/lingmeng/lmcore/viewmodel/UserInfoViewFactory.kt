/*
 * Lazy initializer for PlayerViewModel.userInfoView; each invoke makes a separate, empty holder,
 * so none is shared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean

internal object UserInfoViewFactory : () -> MutableLiveData<UserInfoBean> {
    override fun invoke(): MutableLiveData<UserInfoBean> {
        return MutableLiveData()
    }
}
