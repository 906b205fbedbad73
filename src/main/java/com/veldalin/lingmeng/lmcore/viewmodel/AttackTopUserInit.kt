/*
 * Builds a separate MutableLiveData for TopUserInfo on each call; it holds no value until set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.TopUserInfo

object AttackTopUserInit : Function0<MutableLiveData<TopUserInfo>> {
    override fun invoke(): MutableLiveData<TopUserInfo> {
        return MutableLiveData()
    }
}
