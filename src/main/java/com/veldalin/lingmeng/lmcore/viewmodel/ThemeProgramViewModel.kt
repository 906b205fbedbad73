/*
 * Loads a theme room's show list for a program and exposes it, along with a flag that is set when
 * the load fails. Favoriting goes through a subscribe service looked up at call time rather than
 * through the live-room service.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ThemeProgramBean
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse

import kotlin.Pair

class ThemeProgramViewModel : BaseViewModel() {

    val themeProgramBean: MutableLiveData<ThemeProgramBean> by lazy {
        MutableLiveData<ThemeProgramBean>()
    }

    /**
     * Pairs a list position with a subscribed flag.
     */
    val modifySubscribe: MutableLiveData<Pair<Int, Boolean>> by lazy {
        MutableLiveData<Pair<Int, Boolean>>()
    }

    val netError: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Created on first use and reused by every call of this view model.
     */
    private val liveService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    fun queryThemeShowList(programId: Int) {
        handleResponse(liveService.themeShowList(LiveForm(programId)), makeSubscriber<ThemeProgramBean> {
            themeProgramBean.value = it
        }.ifError {
            netError.value = true
        })
    }

    fun favoriteProgram(form: AnchorProgramForm, position: Int) {
        // If the lookup yields null, onSubscribe is not called and the method returns without
        // effect.
        val service = LingMengService.getService(ISubscribeService::class.java)
        service?.onSubscribe(true, "主题房节目单", form)
    }
}
