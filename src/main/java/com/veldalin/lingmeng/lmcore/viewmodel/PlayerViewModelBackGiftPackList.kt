/*
 * Each invoke returns a new MutableLiveData for a java.util.ArrayList of ReturnGiftBean, its type
 * argument inferred from the declared return type; no list exists until one is set.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.ReturnGiftBean
import java.util.ArrayList

/**
 * 获取背包接口的数据
 */
internal object PlayerViewModelBackGiftPackList : Function0<MutableLiveData<ArrayList<ReturnGiftBean>>> {
    override fun invoke(): MutableLiveData<ArrayList<ReturnGiftBean>> {
        return MutableLiveData()
    }
}
