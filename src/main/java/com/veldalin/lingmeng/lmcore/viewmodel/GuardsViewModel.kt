/*
 * Loads the guard list for a screen and reports the outcome through four LiveData fields that the
 * UI observes: the list data, a first-load button state, an error flag and a finished flag.
 * queryGuardList builds a UserService request, attaches success, error and final blocks to a
 * subscriber from BaseViewModel, and passes both to handleResponse.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.PackageResult
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

class GuardsViewModel : BaseViewModel() {
    //下拉刷新 上拉加载列表数据
    val refreshData: MutableLiveData<ArrayList<PackageResult>> by lazy {
        MutableLiveData<ArrayList<PackageResult>>()
    }

    //点击刷新/重新加载 按钮状态
    val refreshLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //启动刷新出错状态
    val errorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //结束刷新 刷新完毕
    val finalState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //////////////////////////////////////////////////////////////////////////

    //接口相关参数
    private var offset = 0

    private val service: UserService by lazy {
        Requests.create(UserService::class.java)
    }


    var isFirst = true

    //查询守护列表

    fun queryGuardList(isPull: Boolean) {
        // refreshLoading is raised only on the first call of this instance; isFirst is public, so
        // setting it back to true makes the next call raise it again.
        if (isFirst) {
            refreshLoading.value = true
            isFirst = false
        }
        if (isPull)
            offset = 0;
        val observable = service.queryBagGuardList()
        val subscriber = makeSubscriber<ArrayList<PackageResult>> {
            // offset counts the items received since the last pull, so a pull returning 15 items
            // leaves it at 15.
            offset += it.size
            //数据
            refreshData.value = it

        }.ifError {
            errorStatus.value = true
        }.withFinalCall {
            finalState.value = true
        }
        handleResponse(observable, subscriber)
    }

}
