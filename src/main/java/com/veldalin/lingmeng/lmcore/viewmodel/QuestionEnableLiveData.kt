/*
 * Factory for the Boolean LiveData tied to the survey questionnaire.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 *
 * sop调查问卷
 */
object QuestionEnableLiveData : Function0<MutableLiveData<Boolean>> {
    /**
     * Starts with no value, so reading value before the first set gives null.
     */
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
