/*
 * Each invoke returns a new MutableLiveData whose value is a mutable
 * java.util.ArrayList<SwitchBean>.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.SwitchBean
import java.util.ArrayList

object SwitchListLiveData : () -> MutableLiveData<ArrayList<SwitchBean>>{
    override fun invoke(): MutableLiveData<ArrayList<SwitchBean>> {
        return MutableLiveData()
    }
}
