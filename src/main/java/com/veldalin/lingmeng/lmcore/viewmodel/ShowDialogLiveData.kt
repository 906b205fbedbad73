/*
 * Returns a new MutableLiveData per call whose value is a DialogFragment Class object, not a
 * fragment instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

object ShowDialogLiveData : () -> MutableLiveData<Class<out DialogFragment>>{
    override fun invoke(): MutableLiveData<Class<out DialogFragment>> {
        return MutableLiveData()
    }
}
