/*
 * Lazy initializer for PlayerViewModel.topDialog; every invoke creates a new empty holder, so none
 * is shared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.TopDialogBean

internal object TopDialogFactory : () -> MutableLiveData<TopDialogBean> {
    override fun invoke(): MutableLiveData<TopDialogBean> {
        return MutableLiveData()
    }
}
