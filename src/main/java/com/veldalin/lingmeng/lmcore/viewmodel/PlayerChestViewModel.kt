/*
 * Keeps the timed gift boxes of one live room in order, showing the box with the fewest seconds
 * left and queueing the rest. pushBoxData and pushBoxList feed boxes in, mListener drops expired
 * boxes, and getBoxRequest claims the shown box; syncBoxData then handles the result and may move
 * the next box up. The shown box is held in mCurrentBox, outside mBoxQueue, and mIsStart records
 * whether one is shown. The LiveData fields are set through value, which Android requires on the
 * main thread, so these methods must run there.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.PlayerBoxBean
import com.veldalin.lingmeng.common.bean.form.BoxForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.interfaces.BoxInterface
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.SessionUtils

class PlayerChestViewModel : BaseViewModel() {

    /**
     * Sent with every claim in BoxForm; while it is 0, pushBoxData and pushBoxList ignore all
     * boxes.
     */
    var programId = 0 //房间号id

    val isShowGroupView by lazy { MutableLiveData<Boolean>() } //是否显示pb-group
    val changeBoxCount by lazy { MutableLiveData<Int>() }//切换宝箱数量
    val changeBoxTime by lazy { MutableLiveData<Long>() } //切换宝箱倒计时
    val syncBoxDialogView by lazy { MutableLiveData<PlayerBoxBean>() } //开宝箱弹框展示
    val startAnimation by lazy { MutableLiveData<Boolean>() } //开始动画
    val errorToast by lazy { MutableLiveData<String>() } //错误消息提示

    /**
     * Kept outside mBoxQueue, so the count published by getBoxCount adds one for it.
     */
    private var mCurrentBox: PlayerBoxBean? = null//当前宝箱
    /**
     * Set and cleared only by startBoxTime and clear; pushBoxData uses it to choose between
     * showing a box and only republishing the count.
     */
    private var mIsStart: Boolean = false//是否在倒计时
    private var mBoxQueue: MutableList<PlayerBoxBean> = mutableListOf()//宝箱队列
    /**
     * Set before a claim is sent and cleared in withFinalCall, so getBoxRequest ignores calls
     * while a claim is pending.
     */
    var isRequesting = false//防止多次请求

    /**
     * Attached to each box when its countdown starts, and detached before a box is cleared so
     * stopped boxes stop calling back.
     */
    private val mListener = object :BoxInterface{
        override fun countDownListener(result: Any) {
            if (result !is PlayerBoxBean) return
            // Ticks from queued boxes are dropped; only the shown box drives changeBoxTime.
            // Matching uses ==, so PlayerBoxBean's own equality decides.
            if (mCurrentBox != null && mCurrentBox == result) {//相等
                changeBoxTime.value = result.seconds
            }
        }

        override fun removeListener(result: Any) {
            if (result !is PlayerBoxBean) return
            // Removal depends on existSeconds, not on the seconds countdown that is shown and used
            // for sorting.
            if (result.existSeconds <= 0) {
                logger.info("boxid:${result.boxId},已失效，删除对应宝箱")
                result.setListener(null)
                result.clear()
                // An expired shown box is replaced by the head of the queue through startBoxTime;
                // an expired queued box is only removed, and the count is published again.
                if (mCurrentBox != null && mCurrentBox == result) {
                    mCurrentBox?.setListener(null)
                    mCurrentBox?.clear()
                    mCurrentBox = null
                    startBoxTime()
                } else {
                    if (mBoxQueue != null && mBoxQueue.isNotEmpty()) {
                        if (mBoxQueue.indexOf(result) != -1) {
                            val indexOf = mBoxQueue.indexOf(result)
                            mBoxQueue.get(indexOf).setListener(null)
                            mBoxQueue.get(indexOf).clear()
                            mBoxQueue.removeAt(indexOf)
                            getBoxCount()
                        }
                    }
                }
            }
        }
    }

    /**
     * PB 套餐宝箱通知，压入队列并按剩余秒数排序
     */
    fun pushBoxData(bean: PlayerBoxBean) {
        // Registered anchors never get boxes.
        if (SessionUtils.getIsRegUser() && SessionUtils.getUserType() == BusiConstant.UserType.anchor) return
        if(programId==0)return

        // An update for the shown box is copied into it and the box stays shown. A different box
        // with fewer seconds takes its place and the old box is pushed again, e.g. shown 30 s and
        // new 10 s: the 10 s box is shown and the 30 s box, now slower than the shown one, goes to
        // the queue.
        if (mCurrentBox != null) {
            if (mCurrentBox == bean) {//相等
                mCurrentBox?.copy(bean)
                return
            } else {//不相等--判断时间 取最小值优先
                if ((mCurrentBox!!.seconds) > (bean.seconds)) {
                    val tmp = mCurrentBox
                    mCurrentBox = bean
                    mCurrentBox?.setListener(mListener)
                    mCurrentBox?.startCountDown()
                    if (tmp != null) {
                        pushBoxData(tmp)
                    }
                    return
                }
            }
        }
        // A box already queued is replaced by the new instance; the old one is stopped and
        // detached so two countdowns do not report for the same box.
        if (mBoxQueue.isNotEmpty() && mBoxQueue.indexOf(bean) != -1) {
            val indexOf = mBoxQueue.indexOf(bean)
            mBoxQueue.get(indexOf).clear()
            mBoxQueue.get(indexOf).setListener(null)
            bean.setListener(mListener)
            bean.startCountDown()
            mBoxQueue[indexOf] = bean
        } else {
            logger.info("压入一个宝箱，id：${bean.boxId}")
            bean.setListener(mListener)
            bean.startCountDown()
            mBoxQueue.add(bean)
        }
        //默认排序
        if (mBoxQueue.size > 1) {//多于一个时才需要排序
            mBoxQueue.sortBy { it.seconds }
        }

        // With nothing shown the new head is moved up at once; otherwise only the count changes.
        if (!mIsStart) {
            startBoxTime()
        } else getBoxCount()
    }

    /**
     * 打印队列信息
     */
    fun logChest() {
        // The shown box is listed as the first entry and queued boxes are numbered from 2 on.
        val strbuff = StringBuffer()
        if (mCurrentBox != null) {
            strbuff.append("第1个：boxId = ${mCurrentBox!!.boxId }，seconds = ${mCurrentBox!!.seconds}。")
        }
        if (mBoxQueue != null && mBoxQueue.isNotEmpty()) {
            mBoxQueue.forEachIndexed { index, playerBoxBean ->
                if (playerBoxBean != null) {
                    strbuff.append("第${index + 2}个：boxId = ${playerBoxBean.boxId }，seconds = ${playerBoxBean.seconds}。")
                }
            }
        }
        logger.info(strbuff.toString())
    }

    /**
     * 批量加载PB 套餐宝箱数据
     */
    fun pushBoxList(list: ArrayList<PlayerBoxBean>) {
        if (list.isEmpty()) return
        if (SessionUtils.getIsRegUser() && SessionUtils.getUserType() == BusiConstant.UserType.anchor) return
        if(programId==0)return

        // The shown box's update is removed from the caller's list and copied in directly, so
        // pushBoxData never sees it; the list passed in is changed.
        if (mCurrentBox != null && list.indexOf(mCurrentBox) != -1) {
            val indexOf = list.indexOf(mCurrentBox)
            val newBox = list.get(indexOf)
            list.removeAt(indexOf)
            mCurrentBox?.copy(newBox)
        }

        // Each box goes through pushBoxData, so the queue is sorted again after each one.
        for (item in list) {
            pushBoxData(item)
        }
    }

    /**
     * 获取存在宝箱数量
     */
    private fun getBoxCount() {
        // Counts the shown box plus the queue, e.g. two queued boxes give 3; an empty queue gives
        // 1.
        val count = if (mBoxQueue.isEmpty()) 1 else mBoxQueue.size + 1
        changeBoxCount.value = count
    }


    /**
     * 取宝箱队列第一个
     */
    private fun getFirstBox(): PlayerBoxBean? {
        // Nothing is taken while a box is shown, so callers must null mCurrentBox before
        // startBoxTime can move the next box up.
        if (mCurrentBox != null) return null
        if (mBoxQueue != null && mBoxQueue.isNotEmpty()) {
            val first = mBoxQueue.get(0)
            logger.info("取出一个宝箱，id：${first.boxId}")
            mBoxQueue.removeAt(0)
            getBoxCount()
            return first
        }
        return null
    }

    /**
     * 显示宝箱--倒数
     */
    private fun startBoxTime() {
        // With the queue empty the view is hidden and mIsStart is reset, so the next pushBoxData
        // shows its box at once.
        val first = getFirstBox()
        if (first != null) {//显示第一个
            mCurrentBox = first
            mIsStart = true
            isShowGroupView.value = true
            changeBoxTime.value=mCurrentBox?.seconds
        } else {
            mIsStart = false
            isShowGroupView.value = false
        }
    }

    /**
     * clear
     */
    fun clear() {
        // Listeners are detached so stopped boxes no longer reach mListener; LiveData values and
        // programId are left as they are.
        if (mCurrentBox != null) {
            mCurrentBox?.clear()
            mCurrentBox?.setListener(null)
        }

        if (mBoxQueue.isNotEmpty()) {
            mBoxQueue.forEach {
                it.clear()
                it.setListener(null)
            }
        }
        mCurrentBox = null
        mBoxQueue.clear()
        mIsStart = false
    }

    /**
     * 打开弹框
     */
    fun openDialog(bean: PlayerBoxBean) {
        syncBoxDialogView.value = bean
    }

    /**
     * 同步返回数据
     */
    private fun syncBoxData(box: PlayerBoxBean?) {
        if (box != null) {
            // Results are applied only to the box still shown; a result for a box that has since
            // expired or been replaced is ignored.
            if(mCurrentBox==null)return

            if (mCurrentBox == box) {//是当前宝箱
                when (box.boxStatus) {
                    // Not yet open: the box stays shown with the server's data and the message is
                    // shown.
                    BusiConstant.BoxType.WILL -> {//没到开启时间
                        mCurrentBox?.copy(box)
                        errorToast?.value = box.boxMsg
                    }
                    BusiConstant.BoxType.FAIL,//其他异常错误
                    BusiConstant.BoxType.NETWORK_FAIL //网络异常
                    -> {
                        errorToast?.value = box.boxMsg
                    }
                    // Already taken: the next box is shown, with the animation only if there is
                    // one, and no dialog opens.
                    BusiConstant.BoxType.RECEIVED//已被领取
                    -> {
                        errorToast?.value = box.errMsg
                        mCurrentBox?.clear()
                        mCurrentBox?.setListener(null)
                        mCurrentBox = null
                        startBoxTime()
                        if (mCurrentBox != null) {
                            startAnimation.value = true
                        }
                    }
                    // Too late: as with RECEIVED, but the dialog also opens with the result.
                    BusiConstant.BoxType.LATER -> {//太迟了
                        mCurrentBox?.clear()
                        mCurrentBox?.setListener(null)
                        mCurrentBox = null
                        startBoxTime()
                        if (mCurrentBox != null) {
                            startAnimation.value = true
                        }
                        openDialog(box)
                    }
                    // The box stays shown and only the dialog opens.
                    BusiConstant.BoxType.NOT_SUBSCRIBE//未订阅弹框
                    -> {
                        openDialog(box)
                    }
                    else -> {//领取成功等其他状态
                        // Success and any other status close the box, move to the next one and
                        // open the dialog.
                        mCurrentBox?.clear()
                        mCurrentBox?.setListener(null)
                        mCurrentBox = null
                        startBoxTime()
                        if (mCurrentBox != null) {
                            startAnimation.value = true
                        }
                        openDialog(box)
                    }
                }
            }
        }
    }

    /**
     * 领取套餐宝箱
     */
    fun getBoxRequest(acceptProgramId: Int? = null) {
        if(isRequesting)return
        if (mCurrentBox != null) {
            isRequesting = true
            // Captured before the call so both result paths can tag their bean with the box that
            // was claimed.
            val requestBoxId = mCurrentBox?.boxId ?: 0
            Requests.create(LiveRoomService::class.java).robTreasureBox(BoxForm(programId, requestBoxId, acceptProgramId)).handleResponse(makeSubscriber<PlayerBoxBean> {
                // The result is tied to the box that was current when the claim was sent, so
                // syncBoxData can compare them.
                it.boxId = requestBoxId
                // Maps the server's errType to a status; any unknown value is treated as not yet
                // open, with a fixed message.
                when (it.errType) {
                    "NotFollow" -> {
                        it.boxStatus = BusiConstant.BoxType.NOT_SUBSCRIBE//弹框
                    }
                    "Received" -> {
                        it.boxStatus = BusiConstant.BoxType.RECEIVED
                    }
                    "TooLate" -> {
                        it.boxStatus = BusiConstant.BoxType.LATER//弹框
                    }
                    "Success" -> {
                        it.boxStatus = BusiConstant.BoxType.SUCCESS
                    }
                    else -> {//领取未开始
                        it.boxStatus = BusiConstant.BoxType.WILL
                        it.boxMsg = "领取未开始，请耐心等待..."
                    }
                }
                logger.info(it.toString())
                syncBoxData(it)
            }.ifError {
                // A failure becomes a bean for the same box so syncBoxData handles it like a
                // result; a ResponseError gives FAIL with its business message, any other error
                // gives NETWORK_FAIL.
                val data = PlayerBoxBean()
                data.boxId = requestBoxId
                if (it is ResponseError) {
                    data.boxStatus = BusiConstant.BoxType.FAIL
                    data.boxMsg = it.busiMessage
                } else {
                    data.boxStatus = BusiConstant.BoxType.NETWORK_FAIL
                    data.boxMsg = "网络异常，请点击重试！"
                }
                syncBoxData(data)
            }.withFinalCall { isRequesting = false })
        }
    }


}
