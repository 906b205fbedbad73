/*
 * Loads a user's home page. Callers set mUserId and optionally mProgramId, then call homePageData
 * with a source type. The response goes through handleResponse into homePageBean.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.HomePageBean
import com.veldalin.lingmeng.common.bean.form.HomePageForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 *用户首页
 */
class UserHomePageViewModel : BaseViewModel() {
    private val mLiveRoomSrvice: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    val homePageBean: MutableLiveData<HomePageBean> by lazy {
        MutableLiveData<HomePageBean>()
    }

    var mUserId: String = ""
    var mProgramId: String? = null

    fun homePageData(fromType:String) {
        // The form reads mUserId and mProgramId at call time, so they must be set first; mUserId
        // otherwise stays an empty string.
        val requestBody = mLiveRoomSrvice.homePage(HomePageForm(mUserId,mProgramId,fromType))

        val subscriber = makeSubscriber<HomePageBean> {
            // Direct assignment requires this callback to run on the main thread.
            homePageBean.value = it
        }
        requestBody.handleResponse(subscriber)
    }

}
