/*
 * Holds LiveData for a paged fan ranking, with separate flags for refresh failure, load-more
 * failure and request end, plus public offset and position counters; queryFansRankList has an
 * empty body and posts nothing.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansListInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class FansRankViewModel : BaseViewModel() {

    var offset = 0
    val data: MutableLiveData<RootListLiveData<FansListInfo>> by lazy {
        MutableLiveData<RootListLiveData<FansListInfo>>()
    }
    //刷新失败
    val refreshErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    //加载更多失败
    val loadMoreErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    //请求结束
    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Starts at -1, which is below any valid list index.
     */
    var position = -1

    fun queryFansRankList(isPull: Boolean, type: String) {
    }
}
