/*
 * Each invoke returns a new MutableLiveData that holds a Class object of some DialogFragment
 * subtype, not a dialog instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelCloseDialog : Function0<MutableLiveData<Class<out DialogFragment>>> {
    override fun invoke() = MutableLiveData<Class<out DialogFragment>>()
}
