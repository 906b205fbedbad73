/*
 * Drives the task-center screens by sending TaskService and UserService requests through
 * handleResponse, with subscribers built by makeSubscriber, and publishing each result into a
 * MutableLiveData for the UI to observe. The claim methods update the red-dot flag, which goes
 * both to a LiveData and to an EventBus TaskEvent, and then re-query the data they affect so the
 * screen refreshes. Box lists from getBasicInfo, queryCashNewUserTask or refreshBoxList are passed
 * to startCountDown, which ticks seconds on the main thread through the single shared cdDispose
 * and reloads the list when a box runs out. isLive must be true before that data arrives, or no
 * countdown starts.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.AchievementBean
import com.veldalin.lingmeng.common.bean.beans.AchievementInfo
import com.veldalin.lingmeng.common.bean.beans.AchievementItem
import com.veldalin.lingmeng.common.bean.beans.CashTaskBean
import com.veldalin.lingmeng.common.bean.beans.GrowthInfo
import com.veldalin.lingmeng.common.bean.beans.NewFishTaskInfo
import com.veldalin.lingmeng.common.bean.beans.OnlineBoxItemBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveBoxBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveBoxForm
import com.veldalin.lingmeng.common.bean.beans.ReceiveGrowForm
import com.veldalin.lingmeng.common.bean.beans.ReceiveNewTaskAwardBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskAwardBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskAwardForm
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskBagBean
import com.veldalin.lingmeng.common.bean.beans.SingleBox
import com.veldalin.lingmeng.common.bean.beans.SingleIncomeBean
import com.veldalin.lingmeng.common.bean.beans.SingleTask
import com.veldalin.lingmeng.common.bean.beans.TaskBasicBean
import com.veldalin.lingmeng.common.bean.beans.UserAchieveForm
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo
import com.veldalin.lingmeng.common.bean.events.TaskEvent
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.lmcore.business.requests.TaskService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class TaskViewModel : BaseViewModel() {

    companion object {
        const val NewUserType = "NewUserType"
        const val CashListType = "CashListType"
    }

    /**
     * startCountDown checks this flag after stopping any running countdown, so while it is false
     * no new countdown starts.
     */
    var isLive = false
    /**
     * Null until a caller sets it; it is sent in DebrisForm for the task-center, cash task and box
     * refresh requests, and in the form clockBox sends.
     */
    var programId: Int? = null
    /**
     * Built once, by Requests.create on first use, and then reused for every task request.
     */
    private val service: TaskService by lazy {
        Requests.create(TaskService::class.java)
    }
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }
    val taskBasic: MutableLiveData<TaskBasicBean> by lazy {
        MutableLiveData<TaskBasicBean>()
    }
    //任务箱
    val tempBox: MutableLiveData<SingleBox> by lazy {
        MutableLiveData<SingleBox>()
    }
    //是否显示任务小红点
    val showReceive: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //是否需要绑定手机号
    val showCheckPhone: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //新手任务
    val mNewFishTaskInfo: MutableLiveData<NewFishTaskInfo> by lazy {
        MutableLiveData<NewFishTaskInfo>()
    }

    //成就任务
    val mAchievementInfo: MutableLiveData<AchievementInfo> by lazy {
        MutableLiveData<AchievementInfo>()
    }

    //成就任务墙
    val mUserAchievementList: MutableLiveData<List<AchievementItem>> by lazy {
        MutableLiveData<List<AchievementItem>>()
    }

    //成就详情
    val mAchievementBean: MutableLiveData<AchievementBean> by lazy {
        MutableLiveData<AchievementBean>()
    }

    //新手任务奖励领取结果
    val mReceiveNewFishAward: MutableLiveData<ReceiveNewTaskAwardBean> by lazy {
        MutableLiveData<ReceiveNewTaskAwardBean>()
    }

    val mReceiveGrowAward: MutableLiveData<ReceiveNewTaskAwardBean> by lazy {
        MutableLiveData<ReceiveNewTaskAwardBean>()
    }

    //新手任务大礼包
    val mReceiveTaskBagBean: MutableLiveData<ReceiveTaskBagBean> by lazy {
        MutableLiveData<ReceiveTaskBagBean>()
    }
    /**
     * Set to true from the withFinalCall blocks of receiveNewerAwardBox and receiveGrowthTask;
     * nothing here sets it back to false.
     */
    val awardBoxFinal: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val mGrowInfo: MutableLiveData<GrowthInfo> by lazy {
        MutableLiveData<GrowthInfo>()
    }
    //关闭成就弹窗
    val mAchievementShow: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    //新手&&自动提现信息
    val mCashTaskBeanData: MutableLiveData<CashTaskBean> by lazy {
        MutableLiveData<CashTaskBean>()
    }
    val newUserTypeFlag: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    //提现记录列表数据
    val cashListData: MutableLiveData<List<SingleIncomeBean>> by lazy {
        MutableLiveData<List<SingleIncomeBean>>()
    }
    //关闭看广告
    val dismissState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //自动提现成功对象
    val withdrawInfoData: MutableLiveData<WithdrawInfo> by lazy {
        MutableLiveData<WithdrawInfo>()
    }
    //自动提现开启关闭刷新
    val dismissFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //领取宝箱成功刷新金额
    val refreshCash: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    //倒计时更新
    val refreshBoxList: MutableLiveData<ArrayList<OnlineBoxItemBean>> by lazy {
        MutableLiveData<ArrayList<OnlineBoxItemBean>>()
    }
    //倒计时按需更新
    val notifyData: MutableLiveData<Map.Entry<Int, OnlineBoxItemBean>> by lazy {
        MutableLiveData<Map.Entry<Int, OnlineBoxItemBean>>()
    }

    /**
     * Maps a list index to a box bean. The beans are the same objects as in the list passed in, so
     * decrementing seconds here also changes the list held inside taskBasic or mCashTaskBeanData.
     */
    private val timeMap: HashMap<Int, OnlineBoxItemBean> by lazy {
        hashMapOf<Int, OnlineBoxItemBean>()
    }

    /**
     * Holds the one interval subscription. Each startCountDown disposes the previous one first, so
     * two countdowns never run at once.
     */
    var cdDispose: Disposable? = null

    /**
     * Publishes the task-center info, then restarts the countdown in non-new-user mode, so later
     * box refreshes write back into taskBasic.
     */
    fun getBasicInfo(){
        val observer = makeSubscriber<TaskBasicBean> {
            taskBasic.value = it
            startCountDown(it.onlineBoxList, false)
        }
        handleResponse(service.queryTaskCenterInfo(DebrisForm(programId = programId)), observer)
    }

    /**
     * 更新小红点。
     */
    private fun updateRedDot(sr:Boolean){
        // Besides the LiveData, the flag is posted on the default EventBus, so subscribers outside
        // this view model receive the same value.
        showReceive.value = sr
        EventBus.getDefault().post(TaskEvent(sr))
    }

    //新手任务
    fun queryNewUserTask() {
        val observable = service.queryNewUserTask()
        val subscriber = makeSubscriber<NewFishTaskInfo> {
            // Every task gets hide set each time; it is true only when awardStatus is exactly
            // "Received", and any other status gives false.
            it.tasks.forEach { task ->
                if (task.awardStatus == "Received"){
                    task.hide = true
                }else{
                    task.hide = false
                }
            }
            mNewFishTaskInfo.value = it
        }.ifError {

        }
        handleResponse(observable,subscriber)
    }

    fun queryCashNewUserTask() {
        val subscriber = makeSubscriber<CashTaskBean> {
            mCashTaskBeanData.value = it
            // Passing true selects new-user mode, so a later box refresh writes its list into
            // mCashTaskBeanData rather than taskBasic.
            startCountDown(it.onlineBoxList, true)
        }
        handleResponse(service.cashTask(DebrisForm(programId = programId)), subscriber)
    }

    /**
     * On success it applies the response's totalShowReceive to the red dot and reloads the whole
     * task-center info; a ResponseError is shown as a toast of its busiMessage.
     */
    fun receiveTaskAward(taskCode: String,bean:SingleTask) {
        val observable = service.receiveTaskAward(ReceiveTaskAwardForm(taskCode))
        val subscriber = makeSubscriber<ReceiveTaskAwardBean> {
            updateRedDot(it.totalShowReceive)
            getBasicInfo()
        }.ifError {
            if (it is ResponseError){
                ToastUtils.show(it.busiMessage)
            }
        }.withSpecifiedCodes(1601, 1602)
        handleResponse(observable,subscriber)
    }

    /**
     * 领取宝箱奖励
     */
    fun receiveBoxAward(boxId: Int, bean: SingleBox) {
        val observable = service.receiveBoxAward(ReceiveBoxForm(boxId))
        val subscriber = makeSubscriber<ReceiveBoxBean> {
            // tempBox is given the bean the caller passed in, not the response, so observers learn
            // which box was claimed.
            tempBox.value = bean
            updateRedDot(it.totalShowReceive)
            getBasicInfo()
        }.ifError {
            if (it is ResponseError){
                ToastUtils.show(it.busiMessage)
            }
        }.withSpecifiedCodes(1601, 1602)
        handleResponse(observable,subscriber)
    }

    /**
     * 领取新手任务成就奖励
     */
    fun receiveNewFishTaskAward(taskCode: String) {
        val observable = service.receiveNewFishTaskAward(ReceiveTaskAwardForm(taskCode))
        val subscriber = makeSubscriber<ReceiveNewTaskAwardBean> {
            updateRedDot(it.totalShowReceive)
            // The response's taskCode is overwritten with the argument before it is published, so
            // observers can tell which task this result belongs to.
            mReceiveNewFishAward.value = it.apply {
                this.taskCode = taskCode
            }
        }.ifError {
            if (it is ResponseError){
                when(it.busiCode){
                    // On busiCode 501 the new-user task list is reloaded instead of showing a
                    // toast; every other business code shows busiMessage.
                    501->{
                        queryNewUserTask()
                    }
                    else->ToastUtils.show(it.busiMessage)
                }
            }
        }.withSpecifiedCodes(1601, 1602)
        handleResponse(observable,subscriber)
    }

    fun receiveCashNewFishTaskAward(taskCode:String){
        val observable = service.receiveCashTaskAward(ReceiveTaskAwardForm(taskCode))
        val subscriber = makeSubscriber<VoidResult> {
            // Reloading the cash task data also restarts the box countdown, through
            // queryCashNewUserTask.
            queryCashNewUserTask()
        }.ifError {
            if (it is ResponseError){
                when(it.busiCode){
                    // busiCode 501 reloads the cash task list here.
                    501->{
                        queryCashNewUserTask()
                    }
                    else->ToastUtils.show(it.busiMessage)
                }
            }
        }.withSpecifiedCodes(1601, 1602)
        handleResponse(observable,subscriber)
    }

    /**
     * 领取新手大礼包。
     */
    fun receiveNewerAwardBox(){
        val observable = service.receiveNewerAwardBox()
        val subscriber = makeSubscriber<ReceiveTaskBagBean> {
            // The bag result is published first, and then the new-user list is re-queried so the
            // claimed state shows up.
            mReceiveTaskBagBean.value = it
            queryNewUserTask()
        }.ifError {
            if (it is ResponseError){
                ToastUtils.show(it.busiMessage)
            }
        }.withFinalCall {
            // awardBoxFinal is set here, in the final call, not only in the success block.
            awardBoxFinal.value = true
        }.withSpecifiedCodes(1601, 1602)
        handleResponse(observable,subscriber)
    }

    /**
     * 查询用户任务成就简单信息
     */
    fun queryAchievementTask() {
        val observable = service.queryAchievementTask()
        val subscriber = makeSubscriber<AchievementInfo> {
            mAchievementInfo.value = it
        }.ifError {

        }
        handleResponse(observable,subscriber)
    }

    fun saveAchievementShow(taskCode: String) {
        val form = ReceiveTaskAwardForm(taskCode)
        val observable = service.saveAchievementShow(form)
        val subscriber = makeSubscriber<VoidResult> {
            // The published value is the taskCode argument; nothing from the response body is
            // used.
            mAchievementShow.value = taskCode
        }.ifError {

        }
        handleResponse(observable,subscriber)
    }

    /**
     * 查找已领取成就墙列表
     */
    fun queryGotAchievement(userId: Long) {
        val observable = service.queryGotAchievement(UserAchieveForm(userId))
        val subscriber = makeSubscriber<List<AchievementItem>> {
            mUserAchievementList.value = it
        }.ifError {

        }
        handleResponse(observable,subscriber)
    }

    /**
     * 查询成就详情
     */
    fun queryAchievementDetail(userId: Long, code: String) {
        val observable = service.queryAchievementDetail(UserAchieveForm(userId, code))
        val subscriber = makeSubscriber<AchievementBean> {
            mAchievementBean.value = it
        }.ifError {

        }
        handleResponse(observable,subscriber)
    }

    fun queryGrowTask() {
        val observable = service.queryGrowthTask()
        val subscriber = makeSubscriber<GrowthInfo> {
            mGrowInfo.value = it
        }.ifError {

        }
        handleResponse(observable,subscriber)
    }

    fun receiveGrowthTask(milestoneLevel:Int) {
        val observable = service.receiveGrowthTask(ReceiveGrowForm(milestoneLevel))
        // The order is to publish the award, update the red dot, then reload growth info; a
        // ResponseError becomes a toast and awardBoxFinal is set in the final call.
        val subscriber = makeSubscriber<ReceiveNewTaskAwardBean> {
            mReceiveGrowAward.value = it
            updateRedDot(it.totalShowReceive)
            queryGrowTask()
        }.ifError {
            if (it is ResponseError){
                ToastUtils.show(it.busiMessage)
            }
        }.withFinalCall {
            awardBoxFinal.value = true
        }.withSpecifiedCodes(1601, 1602)
        handleResponse(observable,subscriber)
    }

    fun incomeLog() {
        val subscriber = makeSubscriber<List<SingleIncomeBean>> {
            cashListData.value = it
        }
        handleResponse(service.incomeLog(), subscriber)
    }

    /**
     * 开启关闭消息推送
     */
    fun openNotice() {
        val subscriber = makeSubscriber<VoidResult> {
            queryCashNewUserTask()
        }
        handleResponse(userService.openNotice(), subscriber)
    }

    /**
     * 开启是否自动提现
     */
    fun clockCashPop(pop: Boolean) {
        // optFlag is sent as the literal string "True" or "False", built from the boolean.
        handleResponse(userService.clockCashPop(DebrisForm(optFlag = if (pop) "True" else "False")),
                makeSubscriber<WithdrawInfo> {
                    // The result is acted on only when autoPop is true; otherwise the response is
                    // dropped and nothing is refreshed.
                    if (it.autoPop){
                        withdrawInfoData.value = it
                        queryCashNewUserTask()
                    }
                })
    }

    /**
     * 领取宝箱奖励
     */
    fun clockBox(taskCode: String, isNewUser: Boolean) {
        // Sends taskCode together with programId and expects a String, which goes to refreshCash
        // before the box list for the chosen mode is reloaded.
        handleResponse(service.receiveBoxAward(ReceiveTaskAwardForm(taskCode,programId)),
                makeSubscriber<String> {
                    refreshCash.value = it
                    refreshBoxList(isNewUser)
                })
    }

    private fun refreshBoxList(isNewUser: Boolean) {
        // The new list replaces onlineBoxList on whichever holder isNewUser selects. If that
        // LiveData has no value yet, the ?. skips the write, but refreshBoxList is still posted
        // and the countdown still restarts. Changing the holder in place does not notify observers
        // of taskBasic or mCashTaskBeanData; only refreshBoxList notifies.
        handleResponse(service.refreshBox(DebrisForm(programId = programId)), makeSubscriber<ArrayList<OnlineBoxItemBean>> {
            if (isNewUser) {
                mCashTaskBeanData.value?.onlineBoxList = it
                refreshBoxList.value = it
            } else {
                taskBasic.value?.onlineBoxList = it
                refreshBoxList.value = it
            }
            startCountDown(it, isNewUser)
        })
    }

    /**
     * 每秒递减宝箱倒计时，某个宝箱到时后重新拉取宝箱列表。
     */
    private fun startCountDown(treasureList: List<OnlineBoxItemBean>, isNewUser: Boolean) {
        // Clearing and disposing come before the isLive check, so a call made while isLive is
        // false also stops the current countdown.
        timeMap.clear()
        cdDispose?.dispose()
        if (!isLive) return

        // Only boxes with seconds above zero are tracked. For example, seconds [0, 5, 3] give
        // timeMap {1→5, 2→3}.
        treasureList.forEachIndexed { index, bean ->
            if (bean.seconds > 0) {
                timeMap[index] = bean
            }
        }

        // Observable.interval emits on RxJava's computation scheduler, and observeOn moves each
        // tick to the main thread, where setting LiveData.value is allowed.
        cdDispose = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With no boxes counting, the interval is stopped on its first tick.
                    if (timeMap.isEmpty()) {
                        cdDispose?.dispose()
                        return@subscribe
                    }

                    // Tracing {1→5, 2→3}: the first tick gives 4 and 2, and the next gives 3 and
                    // 1. On the third tick, box 2 computes 0, which triggers a reload. Its seconds
                    // field stays at 1, and entries not yet visited in that tick are not
                    // decremented.
                    for (entry in timeMap.entries){
                        val second = entry.value.seconds - 1
                        if (second > 0){
                            entry.value.seconds = second

                            // setValue is called once per decremented box, so two counting boxes
                            // post twice per tick, each time with a live entry of timeMap.
                            notifyData.value = entry
                        }else{
                            // The reload's response calls startCountDown again, which rebuilds
                            // timeMap from the server's new seconds.
                            refreshBoxList(isNewUser)
                            // The current interval is stopped and the loop left, so the same
                            // expiry cannot start a second reload.
                            cdDispose?.dispose()
                            break
                        }
                    }
                }
    }

    /**
     * Disposing here stops the interval after the view model is cleared, so it no longer sets
     * LiveData or starts refreshes.
     */
    override fun onCleared() {
        super.onCleared()
        cdDispose?.dispose()
    }
}
