/*
 * Observes ExperienceSms updates and does nothing with them, because onChanged has an empty body.
 */
package com.veldalin.lingmeng.chat.fragments

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.ExperienceSms

internal object ExperienceSmsObserver:Observer<ExperienceSms>{
    override fun onChanged(sms: ExperienceSms?) {
    }

}
