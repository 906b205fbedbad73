/*
 * Lazy initializer for PlayerViewModel.wishGiftCountChange; each invoke creates a separate, empty
 * holder per view model.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.WishKoiResult

internal object WishGiftCountChangeFactory : () -> MutableLiveData<WishKoiResult> {
    override fun invoke(): MutableLiveData<WishKoiResult> {
        return MutableLiveData()
    }
}
