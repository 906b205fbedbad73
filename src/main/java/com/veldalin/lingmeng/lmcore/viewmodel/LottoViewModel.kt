/*
 * Drives the lottery panel of a live room: it sends lottery requests through the LiveRoomService
 * from Requests.create and publishes results, errors and the active view name through LiveData
 * fields. queryWelfareSociety picks the list or detail view, and only an empty list leads on to
 * queryLottoDetail. Three separate RxJava timers tick in the background: one for the detail's
 * remaining time, one for the lottery countdown and one for closing the panel. Each timer's
 * Disposable is replaced on restart and disposed in onCleared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.DrawResult
import com.veldalin.lingmeng.common.bean.beans.LottoDetail
import com.veldalin.lingmeng.common.bean.beans.LottoEvent
import com.veldalin.lingmeng.common.bean.beans.SingleLotto
import com.veldalin.lingmeng.common.bean.beans.SingleLottoAward
import com.veldalin.lingmeng.common.bean.form.LottoForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 抽奖的逻辑
 */
class LottoViewModel : BaseViewModel() {

    private var timeCount: Long = -1

    private var mTimeDispose: Disposable? = null

    private var closeDispose: Disposable? = null

    var mDisposable: Disposable? = null
    /**
     * Sent in the LottoForm and ProgramIdForm requests here, so it must be set before those
     * queries run; queryDrawRecord takes its own id instead.
     */
    var mProgramId: Int = 0
    var mFormerViewStatus: String = ""

    val service = Requests.create(LiveRoomService::class.java)

    val mLottoDetail: MutableLiveData<LottoDetail> by lazy { MutableLiveData<LottoDetail>() }

    val lottoTime by lazy { MutableLiveData<Long>() }//定时器

    val drawSuccess by lazy { MutableLiveData<DrawResult>() }

    val drawError by lazy { MutableLiveData<Throwable>() }

    val mDetailError by lazy { MutableLiveData<Throwable>() }

    val lottoRefresh by lazy { MutableLiveData<Boolean>() }

    val closeLotto by lazy { MutableLiveData<Boolean>() }

    fun queryLottoDetail(logId: Long) {
        handleResponse(service.showDrawInfo(LottoForm(logId, mProgramId)), makeSubscriber<LottoDetail> {
            // The logId is written onto the returned detail before observers get it.
            mLottoDetail.value = it.apply { this.logId = logId }
            if (it.ttl > 0) {
                //开启倒计时
                currentCountDown(it.ttl)
            }
        }.ifError {
            mDetailError.setValue(it)
        }.withSpecifiedCodes(501))
    }

    val mLottoListData by lazy { MutableLiveData<List<SingleLotto>>() }
    val mLottoMyList by lazy { MutableLiveData<List<SingleLottoAward>>() }
    val viewStatus by lazy { MutableLiveData<String>() }

    val currentTime by lazy { MutableLiveData<Long>() }

    private fun currentCountDown(time: Long) {
        mDisposable?.dispose()
        // Any earlier ticker is disposed first so two detail countdowns never post at once.
        mDisposable = Observable.interval(0, 1L, TimeUnit.SECONDS)
            .take(time + 1)
            .map {
                // take(time + 1) keeps ticks 0..time, so for ttl 3 this posts 3, 2, 1, 0, one per
                // second starting at once.
                time - it
            }
            .subscribe({
                // postValue is used because interval ticks on a background scheduler rather than
                // the main thread.
                currentTime.postValue(it)
            }, {

            })
    }

    /**
     * 查询我的中奖结果
     */
    fun queryDrawRecord(programId: Int) {
        handleResponse(service.queryDrawRecord(ProgramIdForm(programId)), makeSubscriber<List<SingleLottoAward>> {
            mLottoMyList.value = it
        })
    }


    /**
     * 查询福利会的列表
     */
    fun queryWelfareSociety(switchView: Boolean = true, logId: Long) {
        val programId = ProgramIdForm(mProgramId)
        // An empty list shows the detail view and loads it for logId; a non-empty list shows the
        // list view. switchView false updates the data without changing viewStatus.
        handleResponse(service.queryWelfareSociety(programId), makeSubscriber {
            mLottoListData.value = it.societyList
            if (it.societyList.isNotEmpty()) {
                if (switchView)
                    viewStatus.value = VIEW_LIST
            } else if (it.societyList.isEmpty()) {
                if (switchView)
                    viewStatus.value = VIEW_DETAIL
                queryLottoDetail(logId)
            }
        })
    }

    fun startCountDown(count: Long) {
        // A zero or negative count cancels any running countdown and reports 0 immediately.
        if (count <= 0) {
            mTimeDispose?.dispose()
            lottoTime.postValue(0)
            return
        }
        timeCount = count
        mTimeDispose?.dispose()
        // intervalRange emits 1..count, so for count 3 lottoTime gets 2, 1, 0 over two seconds;
        // timeCount is read at each tick.
        mTimeDispose = Observable.intervalRange(1L, count, 0, 1,
                TimeUnit.SECONDS).subscribe {
            lottoTime.postValue(timeCount - it)
        }
    }

    fun startCloseCd(count: Long) {
        closeDispose?.dispose()
        // Fires once after count seconds; observeOn moves it to the main thread, so setValue below
        // is allowed.
        closeDispose = Observable.timer(count, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    closeLotto.value = true
                }
    }

    fun stopCloseCountDown() {
        // Cancelling emits nothing, so closeLotto keeps whatever value it last had.
        closeDispose?.dispose()
    }

    fun stopLottoCountDown() {
        mTimeDispose?.dispose()
    }

    fun executorDraw(logId: Long) {
        // A successful draw goes to drawSuccess and an error to drawError; the balance-shortage
        // code and 501 are passed as specified codes.
        handleResponse(service.executorDraw(LottoForm(logId, mProgramId))
                , makeSubscriber<DrawResult> {
            drawSuccess.value = it
        }.ifError {
            drawError.value = it
        }.withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH, 501))
    }

    val openLottoResult by lazy { MutableLiveData<LottoEvent>() }

    override fun onCleared() {
        // All three timers are disposed here so none keeps posting after the ViewModel is gone.
        super.onCleared()
        stopLottoCountDown()
        stopCloseCountDown()
        mDisposable?.dispose()
    }


    companion object {
        //抽奖列表界面
        const val VIEW_LIST = "VIEW_LIST"
        //抽奖详情界面
        const val VIEW_DETAIL = "VIEW_DETAIL"
        //抽奖说明的界面
        const val VIEW_DESCRIPTION = "VIEW_DESCRIPTION"
        //抽奖记录的界面
        const val VIEW_LOTTERY_MY = "VIEW_LOTTERY_MY"
        //贡献榜
        const val VIEW_WINNER_LIST = "VIEW_WINNER_LIST"
    }
}
