/*
 * Keeps two lists of red-packet results for a live room, one feeding the floating layer and one
 * feeding the dialog, and turns their changes into LiveData events for the UI. Packets enter the
 * layer through pushYearLayoutData, which keeps the queue sorted by seconds, and
 * startAndShowLayoutView pops its head into mCurrentLayoutResult. openDialog pushes that packet
 * into the dialog queue and checkDialogInfo starts an info query for the current dialog packet.
 * The server calls share the isRequesting flag, publish their outcomes through syncRPInfo and
 * robRPInfo, and syncLayoutResult and syncDialogResult merge the results passed to them into the
 * current packets. A single BoxInterface listener gets countdown ticks from registered packets and
 * forwards each tick to whichever current packet has the same redId.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.beans.YearRedPackageResult
import com.veldalin.lingmeng.common.bean.form.RedPackageForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.interfaces.BoxInterface
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ULog

/**
 * 直播中的抢红包，控制浮层和弹窗展示
 */
class YearRedPackageViewModel : BaseViewModel() {

    /**
     * Separate loggers, so layer and dialog queue traces can be told apart.
     */
    private val loggerLayout = ULog.getLogger("rplayout")
    private val loggerDialog = ULog.getLogger("rpdialog")

    val subscribe: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }  //通知关注主播
    val finalRPState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }  //红包接口是否最终执行完成
    val syncRPInfo: MutableLiveData<YearRedPackageResult> by lazy { MutableLiveData<YearRedPackageResult>() }    //同步红包信息
    val robRPInfo: MutableLiveData<YearRedPackageResult> by lazy { MutableLiveData<YearRedPackageResult>() }    //抢红包结果
    /**
     * Set true once a packet is shown on the layer and reset only by clearLayoutDatas. While it is
     * true, new pushes only queue and never restart the layer.
     */
    private var mIsStart: Boolean = false
    val openRPFragment: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }   // 打开弹窗
    val isShowLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }  //是否显示loading
    val changeRPCount: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }  //改变红包数
    val isShowRPLayoutView: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() } //展示/隐藏浮层
    val changeRPLayoutTime: MutableLiveData<YearRedPackageResult> by lazy { MutableLiveData<YearRedPackageResult>() }  //改变浮层展示时间
    val isShowRPDialogView: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() } //展示/隐藏弹窗
    val changeRPDialogTime: MutableLiveData<YearRedPackageResult> by lazy { MutableLiveData<YearRedPackageResult>() } //更新弹窗显示时间
    val changeRPDialogResult: MutableLiveData<YearRedPackageResult> by lazy { MutableLiveData<YearRedPackageResult>() } //更新弹窗状态
    val contendRPDialogLater: MutableLiveData<YearRedPackageResult> by lazy { MutableLiveData<YearRedPackageResult>() } //争夺红包状态
    val startRPDialogAnimator: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() } //开始动画
    val stopRPDialogAnimator: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() } //结束动画

    /**
     * Sent in every RedPackageForm; it stays 0 until setProgramId is called.
     */
    private var mProgramId: Int = 0
    /**
     * Sorted ascending by seconds after each push, so index 0 is always the packet with the least
     * time left.
     */
    private var mYearRPLayoutQueue = ArrayList<YearRedPackageResult>() //浮层的消息队列
    /**
     * Not sorted: packets keep insertion order, and getYearDialogData takes the head only when no
     * dialog packet is current.
     */
    private var mYearRPDialogQueue = ArrayList<YearRedPackageResult>() //弹窗的消息队列
    /**
     * The layer and dialog can hold the same packet, because openDialog pushes the layer packet
     * into the dialog queue. Both clear methods compare redId for this reason.
     */
    private var mCurrentLayoutResult: YearRedPackageResult? = null  //当前展示的浮层对象
    private var mCurrentDialogResult: YearRedPackageResult? = null  //当前展示的弹窗对象
    /**
     * Shared guard for getRedPacketInfo, saveGetRedPacket and robV1RedPacket. Each sets it before
     * sending and resets it in its final call; checkAndChangeQueue and clearDialogDatas also force
     * it back to false.
     */
    var isRequesting: Boolean = false                  //是否正在请求
    var contendRPLater: Boolean = false
    var contendStart: Boolean = false
    /**
     * Set by robV1RedPacket to the redId being robbed, and -1 before any rob.
     */
    var contendRPId: Long = -1  //争夺红包ID


    var isOpenRP: Boolean = false
    var isShowMonthCard: Boolean? = null   //是否显示开通月卡


    var isOpenRPDialog: Boolean = false

    /**
     * 积压的浮层rp队列
     */
    fun pushYearLayoutData(data: YearRedPackageResult) {
        //先和当前浮层的红包对比
        mCurrentLayoutResult?.apply {
            //新进来的和当前浮层的红包id相同时，直接同步数据
            if (redId == data.redId) {
                // The current object is kept and updated from data rather than replaced. The
                // listener registered on it, and any observer already holding it, keep pointing at
                // the packet on screen.
                copy(data)
                // The shown packet is synced in place, so it is not queued again.
                return
            } else {//不相等时需要对比 两个时间的大小
                // Example: the shown packet has 30 s and the new one 10 s, so the new one takes
                // the layer. A new packet with equal or more seconds falls through and is queued
                // instead.
                if (seconds > data.seconds) {
                    //新红包时间更早，替换当前浮层，原来的重新压入队列
                    mCurrentLayoutResult = data
                    mCurrentLayoutResult?.setListener(mListener)
                    mCurrentLayoutResult?.startCountDown()
                    syncRPInfo.value = mCurrentLayoutResult
                    // Here `this` is the displaced packet. In the recursive call the current
                    // packet is now data, which has fewer seconds, so this branch does not fire
                    // again and the old packet lands in the sorted queue.
                    pushYearLayoutData(this)
                    return
                }
            }
        }

        //如果浮窗这边为空或者data的id不同，则更新浮层队列里面内容
        if (!mYearRPLayoutQueue.isEmpty() && mYearRPLayoutQueue.contains(data)) {
            // The match uses YearRedPackageResult's equals. The old entry is stopped and detached
            // before the new object takes its slot with its own listener and countdown.
            val index = mYearRPLayoutQueue.indexOf(data)
            mYearRPLayoutQueue[index].clear()
            mYearRPLayoutQueue[index].setListener(null)
            data.setListener(mListener)
            data.startCountDown()
            mYearRPLayoutQueue[index] = data
        } else {
            loggerLayout.info("浮层压入一个红包id：${data.redId}")
            data.setListener(mListener)
            data.startCountDown()
            mYearRPLayoutQueue.add(data)
        }
        //按照红包时间进行排序
        if (mYearRPLayoutQueue.size > 1)
            // After this sort, getYearLayoutData always pops the soonest-ending packet.
            mYearRPLayoutQueue.sortBy { it.seconds }
        //开始浮层
        if (!mIsStart) {
            // Only the first push, or the first after clearLayoutDatas, shows a packet.
            startAndShowLayoutView()
        }
        changeCount()
    }

    /**
     * Mutates the caller's list: the entry that matches the current layer packet is removed before
     * the rest are queued.
     */
    fun pushYearLayoutDatas(datas: ArrayList<YearRedPackageResult>) {
        if (datas.isEmpty()) return
        //列表中包含当前浮层的红包时，只同步时间
        if (mCurrentLayoutResult != null && mCurrentLayoutResult != null) {
            if (datas.contains(mCurrentLayoutResult!!)) {
                val index = datas.indexOf(mCurrentLayoutResult!!)
                val data = datas[index]
                datas.removeAt(index)
                mCurrentLayoutResult?.apply {
                    // Only the timing fields and the id are taken over. Unlike copy(), the
                    // packet's other state is left as it was, and the packet is not re-queued or
                    // re-sorted.
                    seconds = data.seconds
                    existSeconds = data.existSeconds
                    redId = data.redId
                }
            }
        }

        //其余逐个压入浮层队列
        for (data in datas) {
            pushYearLayoutData(data)
        }
    }

    /**
     * 获取浮层当前数据
     */
    private fun getYearLayoutData(): YearRedPackageResult? {
        // A null return makes startAndShowLayoutView hide the layer.
        if (mYearRPLayoutQueue.isEmpty()) {
            return null
        }
        val yearRedPackageResult = mYearRPLayoutQueue[0]
        loggerLayout.info("浮层取出一个红包id：${yearRedPackageResult.redId}")
        // The count is recomputed right after removal, so it reflects the shortened queue.
        mYearRPLayoutQueue.removeAt(0)
        changeCount()
        return yearRedPackageResult
    }

    /**
     * 展示浮层
     */
    private fun startAndShowLayoutView() {
        // Called when the layer starts, after a FAIL or an expiry in syncLayoutResult, and from
        // checkDialogInfo. The previous layer packet is replaced without being cleared or
        // detached. mListener ignores its ticks once no current packet shares its redId.
        val yearLayoutData = getYearLayoutData()
        if (yearLayoutData != null) {
            mIsStart = true
            mCurrentLayoutResult = yearLayoutData
            isShowRPLayoutView.value = true
            changeRPLayoutTime.value = mCurrentLayoutResult
        } else {
            // Only the view is hidden; mIsStart and mCurrentLayoutResult keep their values.
            isShowRPLayoutView.value = false
        }
    }

    /**
     * 改变个数
     */
    private fun changeCount() {

        // The count includes the shown packet. With an empty queue it is 1, and with three queued
        // packets it is 4. It also reports 1 when nothing is shown.
        val count = if (mYearRPLayoutQueue.isEmpty()) {
            1
        } else {
            mYearRPLayoutQueue.size + 1
        }
        this.changeRPCount.value = count
    }

    /**
     * 清理
     */
    fun clearLayoutDatas() {
        // Each queued packet is detached and its countdown stopped before the list is dropped, so
        // no stale ticks reach mListener.
        mYearRPLayoutQueue.forEach { yearRedPackageResult ->
            yearRedPackageResult.setListener(null)
            yearRedPackageResult.clear()
        }
        mYearRPLayoutQueue.clear()
        // With both present, the layout packet's countdown is stopped only if it is not the
        // dialog's packet. In every case the layout packet is detached below.
        if (mCurrentDialogResult != null && mCurrentLayoutResult != null) {
            if (mCurrentLayoutResult!!.redId != mCurrentDialogResult!!.redId) {
                mCurrentLayoutResult?.setListener(null)
                mCurrentLayoutResult?.clear()
            }
        } else {
            mCurrentLayoutResult?.setListener(null)
            mCurrentLayoutResult?.clear()
        }
        // Example: layer and dialog both on redId 7. The layer reference is dropped here, but the
        // countdown keeps running for the dialog.
        mCurrentLayoutResult = null
        isOpenRP = false
        // Resetting this lets the next push start the layer again.
        mIsStart = false
    }

    /**
     * 同步红包信息
     */
    fun syncLayoutResult(result: YearRedPackageResult) {
        // Only results for the current layer packet's redId are acted on; all others are ignored.
        mCurrentLayoutResult?.run {
            if (mCurrentLayoutResult!!.redId == result.redId) {
                // On NETWORK_FAIL the packet stays up and keeps counting. The layer only moves on
                // if the local countdown has already reached 0.
                if (result.redType == BusiConstant.RedPackageType.NETWORK_FAIL) {
                    //网络异常，到期后直接结束
                    if (mCurrentLayoutResult!!.seconds <= 0) {
                        startAndShowLayoutView()
                    }
                } else {
                    if (result.redType == BusiConstant.RedPackageType.FAIL) {
                        //除了网络异常 且 结果为FAIL 则结束浮层
                        startAndShowLayoutView()
                    } else {
                        //以接口数据为主，同步
                        loggerLayout.info("同步当前红包信息 -> id：${result.redId}，redType：${result.redType}")
                        // Server data wins. Example: the server returns seconds 0, so after
                        // publishing, the layer switches to the next queued packet at once.
                        mCurrentLayoutResult!!.copy(result)
                        changeRPLayoutTime.value = mCurrentLayoutResult
                        //同步后的时间已到，切换下一个浮层
                        if (result.seconds <= 0) {
                            startAndShowLayoutView()
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置请求所需的节目ID
     */
    fun setProgramId(pid: Int) {
        // Must be called before a query or a rob, otherwise those requests carry program id 0.
        mProgramId = pid
    }


    /**
     * 积压的弹框rp队列
     */
    private fun pushYearDialogData(data: YearRedPackageResult?) {
        // openDialog passes null here when no layer packet is shown.
        if (data == null) {
            return
        }
        //如果当前弹窗存在，且和新压入的红包redId相同，则只同步时间
        if (mCurrentDialogResult != null && mCurrentDialogResult != null) {
            // For the same redId only the timing changes; the dialog packet's redType and message
            // stay, so a settled result is not reset.
            if (mCurrentDialogResult!!.redId == data.redId) {
                mCurrentDialogResult?.seconds = data.seconds
                mCurrentDialogResult?.existSeconds = data.existSeconds
                return
            }
        }
        //如果弹窗队列不为空, 并且包含该红包
        if (!mYearRPDialogQueue.isEmpty() && mYearRPDialogQueue.contains(data)) {
            // The replacement keeps its queue position. No listener or countdown is attached here;
            // the packet keeps whatever it already had.
            loggerDialog.info("弹窗队列替换一个红包id：${data.redId}")
            val index = mYearRPDialogQueue.indexOf(data)
            mYearRPDialogQueue[index] = data
        } else {
            loggerDialog.info("弹窗队列插入一个红包id：${data.redId}")
            mYearRPDialogQueue.add(data)
        }
    }

    /**
     * 获取弹窗当前数据
     */
    private fun getYearDialogData() {
        // A current dialog packet is never replaced here. Callers must null mCurrentDialogResult
        // first, as checkAndChangeQueue does.
        if (mCurrentDialogResult != null) return
        if (mYearRPDialogQueue.isEmpty()) return
        val yearRedPackageResult = mYearRPDialogQueue[0]
        mYearRPDialogQueue.removeAt(0)
        this.mCurrentDialogResult = yearRedPackageResult
        loggerDialog.info("弹窗队列取出一个红包id：${mCurrentDialogResult!!.redId}")
    }

    /**
     * 检查弹窗即将展示的消息
     */
    fun checkDialogInfo(data: YearRedPackageResult?) {
        if (data == null) {
            return
        }
        // With no current dialog, the query takes the head of the dialog queue. That may be an
        // earlier entry than data.
        if (mCurrentDialogResult == null) {
            loggerDialog.info("当前展示的红包id:${data!!.redId}")
            //弹窗即将显示，准备去请求数据
            queryRedPackageInfo()
        } else {
            if (data.redId == mCurrentDialogResult!!.redId) {
                loggerDialog.info("当前展示的红包id:${data!!.redId}")
                //弹窗即将显示，准备去请求数据
                queryRedPackageInfo()
            } else {
                //不是当前弹窗的红包，展示下一个浮层
                startAndShowLayoutView()
            }
        }
    }

    /**
     * 判断弹窗的队列变化
     */
    fun checkAndChangeQueue(): Boolean {
        if (mYearRPDialogQueue.isNullOrEmpty()) {
            // The dropped dialog packet is not cleared here; its countdown keeps whatever listener
            // it had.
            mCurrentDialogResult?.let { mCurrentDialogResult = null }
            loggerDialog.info("没有数据了,直接关闭弹窗!")
            stopRPDialogAnimator.value = true
            isShowRPDialogView.value = false
            // Returns false when the dialog is closed because nothing is left, and true when the
            // next queued packet is being queried.
            return false
        } else {
            mCurrentDialogResult?.let { mCurrentDialogResult = null }
            // Forced reset so queryRedPackageInfo is not blocked by a request that may still be in
            // flight.
            if (isRequesting) isRequesting = false
            stopRPDialogAnimator.value = true
            queryRedPackageInfo()
            return true
        }
    }

    /**
     * 同步弹窗红包信息
     */
    fun syncDialogResult(result: YearRedPackageResult) {
        //是否弹窗消息结果是当前弹窗的结果
        mCurrentDialogResult?.run {
            // A result for another redId goes to the replacement branch below.
            if (redId == result.redId) {
                //异步结果
                if (result.async) {
                    //结果为来晚了时通知弹窗
                    if (result.resultType == "Late") {
                        // Any other async result type is ignored.
                        contendRPDialogLater.value = result
                    }
                } else {
                    if (result.redType == BusiConstant.RedPackageType.NETWORK_FAIL) {
                        //网络异常且已到期时，弹窗转为FAIL
                        if (mCurrentDialogResult!!.seconds <= 0) {
                            mCurrentDialogResult?.redType = BusiConstant.RedPackageType.FAIL
                            mCurrentDialogResult?.msg = result.msg
                            //通知UI
                            changeRPDialogResult.value = mCurrentDialogResult
                        } else {
                            changeRPDialogResult.value = result
                        }
                    } else {
                        if (result.seconds > 0) {
                            loggerDialog.info("红包时间不对，同步服务器时间：${result.seconds}")
                        }
                        if (result.redType == BusiConstant.RedPackageType.FAIL) {
                            loggerDialog.info("红包异常：redType -> ${result.redType} , msg -> ${result.msg}")
                        }
                        //当前红包已有结果状态时，丢弃该信息
                        if (mCurrentDialogResult!!.redType != BusiConstant.RedPackageType.WILL) {
                            loggerDialog.info("红包已有结果状态，该红包信息丢弃！")
                            return
                        }

                        mCurrentDialogResult!!.copy(result)
                        //同步红包信息时复用倒计时的
                        mCurrentDialogResult!!.startCountDown()
                        changeRPDialogResult.value = mCurrentDialogResult
                    }
                }
            } else {
                //与当前弹窗不是同一个红包，且结果有效、时间更早时，替换当前弹窗
                if ((result.redType != BusiConstant.RedPackageType.FAIL || result.redType == BusiConstant.RedPackageType.NETWORK_FAIL) && result.redId != 0 && mCurrentDialogResult!!.redId != result.redId && mCurrentDialogResult!!.seconds > result.seconds) {
                    if (mCurrentDialogResult!!.seconds <= 0) {
                        //当前弹窗倒计时已结束，将其设置为将要抢并压回弹窗队列
                        mCurrentDialogResult?.redType = BusiConstant.RedPackageType.WILL
                        mCurrentDialogResult = result
                        // Here `this` is the old packet. Since the current packet is now the
                        // result, with another redId, the old one goes into the queue.
                        // checkDialogInfo then finds a matching redId and queries the result's id.
                        pushYearDialogData(this)
                        checkDialogInfo(mCurrentDialogResult)
                    } else {//当前弹窗的秒数不为0，则直接替换弹窗
                        // In this branch the old packet is dropped and not queued again.
                        mCurrentDialogResult = result
                        mCurrentDialogResult?.redType = BusiConstant.RedPackageType.WILL
                        checkDialogInfo(mCurrentDialogResult)
                    }
                }
            }
        }
    }


    /**
     * 查询当前弹窗的红包信息
     */
    fun queryRedPackageInfo() {
        // The flag is also checked inside getRedPacketInfo. This early check skips pulling a
        // packet from the queue while busy.
        if (isRequesting) {
            return
        }
        // Fills an empty dialog slot from the queue; with nothing queued and no current packet, no
        // request is sent.
        getYearDialogData()
        mCurrentDialogResult?.run {
            isShowLoading.value = true
            getRedPacketInfo(mProgramId, mCurrentDialogResult!!.redId)
        }
    }

    /**
     * 立即抢
     */
    fun robRedPackage() {
        // There is no busy check here. robV1RedPacket returns early if isRequesting is set, after
        // the dialog slot may already have been filled.
        getYearDialogData()
        mCurrentDialogResult?.run {
            isShowLoading.value = true
            robV1RedPacket(mProgramId, mCurrentDialogResult!!.redId)
        }
    }


    /**
     * 清理弹窗
     */
    fun clearDialogDatas() {
        isRequesting = false
        isOpenRPDialog = false
        mYearRPDialogQueue.forEach { yearRedPackageResult ->
            yearRedPackageResult.setListener(null)
            yearRedPackageResult.clear()
        }
        mYearRPDialogQueue.clear()
        // Example: layer and dialog both on redId 7 with 12 s left, so the packet keeps counting
        // for the layer. With 0 s left it is stopped and detached.
        if (!(mCurrentLayoutResult != null && mCurrentDialogResult != null && mCurrentDialogResult!!.redId == mCurrentLayoutResult!!.redId && mCurrentDialogResult!!.seconds > 0)) {
            mCurrentDialogResult?.setListener(null)
            mCurrentDialogResult?.clear()
        }
        mCurrentDialogResult = null
    }


    /**
     * 查询红包信息
     */
    private fun getRedPacketInfo(programId: Int, redId: Int) {
        if (isRequesting) {
            return
        }
        isRequesting = true
        // Built before the request so the error path can report which redId failed.
        val result = YearRedPackageResult()
        result.redId = redId
        val observable = Requests.create(LiveRoomService::class.java)
            .getRedPacketInfo(RedPackageForm(programId, redId))
        val subscriber = makeSubscriber<YearRedPackageResult> { t ->
            //将红包信息的状态设置为即将参与
            t.redType = BusiConstant.RedPackageType.WILL
            syncRPInfo.value = t
        }
            .ifError { t ->
                if (t is ResponseError) {
                    result.redType = BusiConstant.RedPackageType.FAIL
                    result.msg = t.busiMessage
                    result.errorCode = t.busiCode
                } else {
                    result.redType = BusiConstant.RedPackageType.NETWORK_FAIL
                    result.msg = "来晚了，红包已失效"
                    result.errorCode = 0
                }
                syncRPInfo.value = result
            }
            .withFinalCall {
                // The final call raises finalRPState and releases the shared busy flag.
                finalRPState.value = true
                isRequesting = false
            }
            .withSpecifiedCodes(500, 501, 1501, 1502, 1503)
        handleResponse(observable, subscriber)
    }


    /**
     * 保存抢红包的
     */
    @Deprecated("接口弃用")
    fun saveGetRedPacket(programId: Int, redId: Int) {
        if (isRequesting) {
            return
        }
        isRequesting = true
        val result = YearRedPackageResult()
        result.redId = redId

        val observable = Requests.create(LiveRoomService::class.java)
            .saveGetRedPacket(RedPackageForm(programId, redId))

        // On success the reply becomes SUCCESS, takes the requested redId, and its beans are
        // stored as the balance.
        val subscriber = makeSubscriber<YearRedPackageResult> { t ->
            //将红包信息的状态设置为抢到
            t.redType = BusiConstant.RedPackageType.SUCCESS
            //使用请求时的红包id
            t.redId = result.redId
            robRPInfo.value = t
            BalanceUtils.saveBalance(t.beans)
        }
            .ifError { t ->
                if (t is ResponseError) {
                    result.redType = BusiConstant.RedPackageType.FAIL
                    result.msg = t.busiMessage
                    result.errorCode = t.busiCode
                } else {
                    // Unlike getRedPacketInfo, non-business errors here are also reported as FAIL.
                    result.redType = BusiConstant.RedPackageType.FAIL
                    result.msg = "来晚了，红包已失效"
                    result.errorCode = 0
                }
                robRPInfo.value = result
            }
            .withFinalCall {
                finalRPState.value = true
                isRequesting = false
            }
            .withSpecifiedCodes(501, 1501, 1502, 1503)
        handleResponse(observable, subscriber)
    }

    private fun robV1RedPacket(programId: Int, redId: Int) {
        if (isRequesting) {
            return
        }
        // The animation starts before the request; stopRPDialogAnimator is raised in
        // checkAndChangeQueue.
        startRPDialogAnimator.value = true
        isRequesting = true
        val result = YearRedPackageResult()
        result.redId = redId
        // Remembers which packet this rob targets.
        contendRPId = redId.toLong()
        val observable = Requests.create(LiveRoomService::class.java)
            .robV1RedPacket(RedPackageForm(programId, redId))

        val subscriber = makeSubscriber<YearRedPackageResult> { t ->
            if (!t.async) {
                //返回动作为关注时，通知关注
                if (!TextUtils.isEmpty(t.action) && t.action == "Follow") {
                    subscribe.value = true
                }
            }

            // A reply for a dialog packet that is already TIME_OUT is dropped. This check uses the
            // server's redId, and the Follow notification above has already gone out.
            if (mCurrentDialogResult != null && mCurrentDialogResult?.redId == t.redId && mCurrentDialogResult?.redType == BusiConstant.RedPackageType.TIME_OUT) {
                return@makeSubscriber
            }

            if (!t.async) {
                //将红包信息的状态设置为抢到
                t.redType = BusiConstant.RedPackageType.SUCCESS
                //使用请求时的红包id
                t.redId = result.redId
                robRPInfo.value = t
                BalanceUtils.saveBalance(t.beans)
            } else {//异步结果，等待后续消息
                // An async reply stays WILL, and its final outcome arrives later through
                // syncDialogResult or disposeMsg.
                t.redType = BusiConstant.RedPackageType.WILL
                //使用请求时的红包id
                t.redId = result.redId
                robRPInfo.value = t
            }
        }
            .ifError { t ->
                if (mCurrentDialogResult != null && mCurrentDialogResult?.redId == result.redId && mCurrentDialogResult?.redType == BusiConstant.RedPackageType.TIME_OUT) {
                    //已超时的红包不再更新结果
                    return@ifError
                }
                if (t is ResponseError) {
                    result.redType = BusiConstant.RedPackageType.FAIL
                    result.msg = t.busiMessage
                    result.errorCode = t.busiCode
                } else {
                    result.redType = BusiConstant.RedPackageType.FAIL
                    result.msg = "来晚了，红包已失效"
                    result.errorCode = 0
                }
                robRPInfo.value = result
            }
            .withFinalCall {
                finalRPState.value = true
                isRequesting = false
            }
            .withSpecifiedCodes(501, 1501, 1502, 1503)
        handleResponse(observable, subscriber)
    }

    /**
     * 处理异步消息
     */
    fun disposeMsg(msg: YearRedPackageResult) {
        // Unregistered users never get async rob results.
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        try {//{"10001":"100_ShowBeans"}
            logger.info(msg.robData)
            // robData maps user id strings to "beans_action" values.
            val getCurrentObj = JsonUtil.toJsonMap(msg.robData)
            if (getCurrentObj?.containsKey("${SessionUtils.userId}") == true) {//包含当前用户
                val value = getCurrentObj["${SessionUtils.userId}"] as? String
                if (value?.contains("_") == true) {
                    // Example: "100_ShowBeans" gives beans 100 and action ShowBeans. A value
                    // without "_" is ignored. A non-numeric first part throws
                    // NumberFormatException, which is caught and reported below.
                    val strings = value.split("_")
                    //第一段为豆子数，第二段为动作
                    val beans = strings[0].toLong()
                    val action = strings[1]
                    if (!TextUtils.isEmpty(action) && action == "Follow") {
                        //返回动作为关注时，通知关注
                        subscribe.value = true
                    }
                    // Only the current, not timed-out dialog packet gets a result, while the
                    // Follow notification above fires regardless.
                    if (mCurrentDialogResult != null && mCurrentDialogResult!!.redId == msg.redId && mCurrentDialogResult?.redType != BusiConstant.RedPackageType.TIME_OUT) {
                        val result = YearRedPackageResult()
                        result.redId = msg.redId
                        //设置成开奖的
                        if (beans <= 0) {
                            result.redType = BusiConstant.RedPackageType.FAIL
                            result.msg = "手慢了，红包被抢完了"
                            // Example: "0_ShowMonthCard" gives FAIL with showMonthCard set.
                            if (action == "ShowMonthCard") {
                                result.showMonthCard = true//需要显示月卡按钮
                            }
                        } else {
                            result.redType = BusiConstant.RedPackageType.SUCCESS
                            result.robBeans = beans
                            result.action = action
                            // The balance is fetched again from the server instead of being
                            // computed from beans.
                            refreshBalance()
                        }
                        robRPInfo.value = result
                    }
                }
            }
        } catch (e: Exception) {
            reportCrash("解析异步红包参数异常 -> ${msg.robData}", e)
        }
    }

    /**
     * 刷新余额
     */
    private fun refreshBalance() {
        val observable =
            Requests.create(LiveRoomService::class.java).getUserCoin(SessionForm())
        val subscriber = makeSubscriber<BeansResult> {
            BalanceUtils.saveBalance(it.beans)
        }
        handleResponse(observable, subscriber)
    }

    /**
     * Shared by every packet given setListener(mListener). Callbacks arrive as Any and are
     * type-checked first.
     */
    private val mListener = object : BoxInterface {
        override fun countDownListener(result: Any) {
            if (result !is YearRedPackageResult) {
                return
            }
            mCurrentLayoutResult?.apply {
                if (redId == result.redId) {
                    //主播的红包倒计时结束且未在请求时，不再更新
                    if (result.seconds <= 0 && !isRequesting && SessionUtils.getIsRegUser() && SessionUtils.getUserType() == BusiConstant.UserType.anchor) {
                        return
                    }
                    changeRPLayoutTime.value = result
                }
            }
            // Both branches fire for one tick when the layer and dialog hold the same redId.
            mCurrentDialogResult?.apply {
                if (redId == result.redId) {
                    changeRPDialogTime.value = result
                }
            }
        }

        override fun removeListener(result: Any) {
            if (result !is YearRedPackageResult) {
                return
            }
            // Only packets whose existSeconds ran out are stopped and detached. Of the two lists,
            // only the dialog queue has them removed; the layer queue keeps them.
            if (result.existSeconds <= 0) {
                loggerDialog.info("红包id:${result.redId},已失效，删除对应红包")
                result.setListener(null)
                result.clear()
                if (mYearRPDialogQueue.isNullOrEmpty() || !mYearRPDialogQueue.contains(result)) {
                    return
                }
                val index = mYearRPDialogQueue.indexOf(result)
                mYearRPDialogQueue.removeAt(index)
            }
        }
    }

    fun openDialog() {
        // Order matters: the packet is pushed first so that, with no current dialog, the query in
        // checkDialogInfo can take it from the queue before the dialog fragment is opened.
        pushYearDialogData(mCurrentLayoutResult)
        checkDialogInfo(mCurrentLayoutResult)
        openRPFragment.value = true
    }

}
