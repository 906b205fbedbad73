/*
 * Pages the anchor's short-video list from the server with a lastId cursor, publishes each page
 * and the error and completion states through LiveData, and caches the videos in a local database.
 * Calling queryShortVideoDatas with isPull true restarts from the first page and replaces the
 * cached videos, while false continues from the cursor and appends. Each successful page is marked
 * with owner 1 on an io thread and written inside one transaction. A failure sets the refresh or
 * load-more error flag according to isPull, and finalState is set as the final call.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.database.LingMengMemoryDataBase
import com.veldalin.lingmeng.common.bean.form.SocialProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AnchorPublicVideoViewModel : BaseViewModel() {

    /**
     * 刷新数据
     */
    val refreshDatas by lazy {
        MutableLiveData<RootListLiveData<SingleDynamicVideo>>()
    }

    /**
     * 刷新失败
     */
    val refreshErrorStats by lazy { MutableLiveData<Boolean>() }

    /**
     * 加载更多失败
     */
    val loadMoreErrorStats by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 最终完成
     */
    val finalState by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 短视频列表数据
     */
    val videoList by lazy { MutableLiveData<List<SingleDynamicVideo>>() }

    /**
     * Cursor holding the videoId of the last item of the latest non-empty page; null requests the
     * first page.
     */
    var lastId: Long? = null

    private var ownerDisposable: Disposable? = null

    /**
     * 拉取小视频数据
     */
    fun queryShortVideoDatas(isPull: Boolean) {
        if (isPull) lastId = null
        val params = SocialProgramIdForm(lastId = lastId)
        val request = Requests.create(UserService::class.java).queryAnchorVideoList(params)
        val call = makeSubscriber<RootListLiveData<SingleDynamicVideo>> {
            // An empty or null page leaves the cursor unchanged, so the next load-more sends the
            // same lastId again.
            if (!it.list.isNullOrEmpty())
                lastId = it.list.last().videoId
            // The pull flag tells observers whether to replace the shown list or append to it.
            it.pull = isPull
            refreshDatas.value = it
            Observable.just(it.list)
                    .subscribeOn(Schedulers.io())
                    .map { tList ->
                        tList?.forEach {
                            it.owner = 1//主播
                        }
                        tList
                    }
                    .subscribe({ tList ->
                        val instance = LingMengMemoryDataBase.getInstance()
                        // Delete and insert share one transaction, so if the insert throws,
                        // setTransactionSuccessful is skipped and the deletion is not committed
                        // either.
                        try {
                            instance.beginTransaction()
                            if (isPull) {
                                LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().deleteAllVideos()
                            }
                            LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().insert(tList)
                            instance.setTransactionSuccessful()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            instance.endTransaction()
                        }
                    }, { throwable ->
                        throwable.printStackTrace()
                    })
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            it.printStackTrace()
            // The generic network toast is shown only for throwables that are not ResponseError.
            if (it !is ResponseError) ToastUtils.show("网络出现了问题~")
            if (isPull) {
                refreshErrorStats.value = true
            } else {
                loadMoreErrorStats.value = true
            }
        }).withFinalCall(FunctionsAndActions.Action {
            // Set as the final call of the request, so observers can end refresh or loading
            // indicators.
            finalState.value = true
        })
        handleResponse(request, call)
    }

    override fun onCleared() {
        super.onCleared()
        ownerDisposable?.dispose()
    }
}
