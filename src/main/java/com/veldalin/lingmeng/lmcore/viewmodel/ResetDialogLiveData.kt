/*
 * Factory for a LiveData that carries a DialogFragment subclass type rather than a dialog
 * instance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

object ResetDialogLiveData : Function0<MutableLiveData<Class<out DialogFragment>>> {
    override fun invoke(): MutableLiveData<Class<out DialogFragment>> = MutableLiveData()
}
