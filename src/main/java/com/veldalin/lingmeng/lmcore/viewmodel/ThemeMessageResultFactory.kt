/*
 * Lazy initializer for PlayerViewModel.themeMessageResult; each invoke builds a new empty holder,
 * so view models never share one.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.ThemeShowInfoVO

internal object ThemeMessageResultFactory : () -> MutableLiveData<ThemeShowInfoVO> {
    override fun invoke(): MutableLiveData<ThemeShowInfoVO> {
        return MutableLiveData<ThemeShowInfoVO>()
    }
}
