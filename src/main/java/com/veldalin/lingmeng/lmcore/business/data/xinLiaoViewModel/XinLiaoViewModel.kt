/*
 * Requests the hot live-program list and hands it to observers through a lazily created LiveData.
 */
package com.veldalin.lingmeng.lmcore.business.data.xinLiaoViewModel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.NewHomePageInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.form.NewProgramForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.suger.handleResponse

import java.util.ArrayList

class XinLiaoViewModel : BaseViewModel() {

    val programList: MutableLiveData<ArrayList<ProgramLiveInfo>> by lazy { MutableLiveData<ArrayList<ProgramLiveInfo>>() }

    //刷新热门节目列表
    fun refreshProgramDatas() {
        // The arguments are fixed, so every refresh sends an identical request.
        val form = NewProgramForm(20, "Hot", 0)
        handleResponse(Requests.create(ProgramService::class.java).getProgramList(form), makeSubscriber<NewHomePageInfo> {
            // postValue works from any thread; if several posts arrive before the main thread
            // dispatches, observers see only the last list.
            programList.postValue(it.programList)
        })
    }


}
