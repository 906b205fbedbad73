/*
 * Runs a card-flip draw: it loads a paged list of programs, fetches the draw configuration (prize
 * list, open flag, balance) and sends flip requests whose result is placed into the shuffled prize
 * list at the tapped position. Each request uses a subscriber built by makeSubscriber, and its
 * success, error and final callbacks post to LiveData fields the UI observes. Every request sets
 * finalStatus to true in its final callback. queryConfig has to succeed before startFlipCard;
 * otherwise cardConfigList stays empty and matchCard only republishes it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainItemInfo
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainResult
import com.veldalin.lingmeng.common.bean.beans.FlipCardMoreItemInfo
import com.veldalin.lingmeng.common.bean.form.FlipCardForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils
import java.util.Collections

class FlipCardsViewModel : BaseViewModel() {
    /**
     * Set to true only when queryConfig succeeds and never reset to false in this class.
     */
    var mGetConfigSuccess: Boolean = false
    /**
     * Holds the program of the last config query, so a flip-closed error reloads config for that
     * program and not for the one passed to startFlipCard.
     */
    private var mProgramId: Int = 0

    val cardConfigResult: MutableLiveData<ArrayList<FlipCardExplainItemInfo>> by lazy { MutableLiveData<ArrayList<FlipCardExplainItemInfo>>() }
    val welfareResult: MutableLiveData<RootListLiveData<FlipCardMoreItemInfo>> by lazy { MutableLiveData<RootListLiveData<FlipCardMoreItemInfo>>() }
    val welfareResultErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val configResult: MutableLiveData<FlipCardExplainResult> by lazy { MutableLiveData<FlipCardExplainResult>() }
    val configContentResult: MutableLiveData<FlipCardExplainResult> by lazy { MutableLiveData<FlipCardExplainResult>() }
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val noticeRefresh: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val clearList: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //没有中奖的次数
    val noWarsCount: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    //中奖的次数
    val warsCount: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    //是否正在请求翻牌
    val isStartFlipCardQuesting: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //是否执行翻牌动画
    val isExecuteFlipCardAnimator: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //开始翻牌，开始播放动画
    val startFlipCardsAnimator: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //开始播放奖品缎带动画
    val startRibbonAnimator: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //卡牌的位置的临时缓存
    val getCardParams: MutableLiveData<ArrayList<Float>> by lazy { MutableLiveData<ArrayList<Float>>() }

    //当前的虾米
    val beans: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    //失败弹框显示
    val errorStatus:MutableLiveData<ResponseError> by lazy {MutableLiveData<ResponseError>()}

    //分页偏移量
    private var offset: Int = 0

    //配置内容
    private var cardConfigList = arrayListOf<FlipCardExplainItemInfo>()

    private var isOpenFlipCard = true

    /**
     * A pull resets offset to 0, and each loaded page adds its size to offset. For example, two
     * pages of 20 make the next request use offset 40.
     */
    fun queryMoreProgram(isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        val requestObservable = Requests.create(LiveRoomService::class.java).queryMoreProgram(FlipCardForm(offset))
        val subscriber = makeSubscriber<RootListLiveData<FlipCardMoreItemInfo>> {
            // Tags the page with isPull before publishing it, and offset is advanced before
            // observers see the value.
            it.pull = isPull
            offset += it.list.size
            welfareResult.value = it
        }.ifError {
            welfareResultErrorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }
        requestObservable.handleResponse(subscriber)
    }

    fun queryOpenConfig(programId: Int) {
        // Delegates unchanged, so it also stores programId in mProgramId.
        queryConfig(programId)
    }

    fun queryConfig(programId: Int) {
        mProgramId = programId
        val requestObservable = Requests.create(LiveRoomService::class.java).queryConfig(FlipCardForm(programId = programId))
        val subscriber = makeSubscriber<FlipCardExplainResult> {
            isOpenFlipCard = it.open
            beans.value = it.beans
            // A null awards list becomes empty, which sends every later matchCard call into its
            // early-return branch.
            cardConfigList = it.awards ?: arrayListOf()
            configResult.value = it
            mGetConfigSuccess = true
        }.ifError {
            // Server errors show their own busiMessage, while any other failure shows a generic
            // network toast.
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络异常,获取配置信息失败!")
            }
        }.withFinalCall {
            finalStatus.value = true
        }
        requestObservable.handleResponse(subscriber)
    }

    //开始翻牌
    fun startFlipCard(index: Int, programId: Int) {
        // Drops taps while a flip is in flight; the flag is cleared only in the final callback, so
        // success and failure both re-enable flipping.
        if (isStartFlipCardQuesting.value == true) {
            return
        }
        isStartFlipCardQuesting.value = true

        //开始请求翻牌
        val requestObservable = Requests.create(LiveRoomService::class.java).turnCard(FlipCardForm(programId = programId))
        val subscriber = makeSubscriber<FlipCardExplainItemInfo> {
            matchCard(index, it)
            beans.value = it.beans
        }.ifError {
            if (it is ResponseError) {
                if (it.busiCode == BusiConstant.ErrorCodes.ERROR_CODE_FLIP_CARD_CLOSE) {//重新请求->初始化配置信息
                    // Reloads config for mProgramId and then still posts the error to errorStatus.
                    queryConfig(mProgramId)
                }
                errorStatus.value = it
            } else {
                ToastUtils.show("网络异常!")
            }
        }.withFinalCall {
            isStartFlipCardQuesting.value = false
            finalStatus.value = true
        }.withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH, BusiConstant.ErrorCodes.ERROR_CODE_FLIP_CARD_NO_FOLLOW, BusiConstant.ErrorCodes.ERROR_CODE_FLIP_CARD_NO_FANS, BusiConstant.ErrorCodes.ERROR_CODE_FLIP_CARD_NO_GUARD, BusiConstant.ErrorCodes.ERROR_CODE_FLIP_CARD_CLOSE)//这些业务码交给ifError处理
        requestObservable.handleResponse(subscriber)
    }

    //匹配中将
    private fun matchCard(index: Int, result: FlipCardExplainItemInfo) {
        // An empty list or an index past its end publishes the list unchanged. For example, with 3
        // prizes, index 3 takes this path.
        if (cardConfigList.isNullOrEmpty() || cardConfigList.size <= index) {
            cardConfigResult.value = cardConfigList
            return
        }
        // Shuffles in place the same ArrayList instance that earlier went to cardConfigResult, so
        // the previously published value changes as well.
        Collections.shuffle(cardConfigList)//每次中奖重新洗牌设置牌位置
        val currentResult = cardConfigList[index]
        //第一种情况:选中的牌等于中奖的牌
        if (currentResult.configId == result.configId) {
            cardConfigList[index] = result
            cardConfigResult.value = cardConfigList
            return
        }
        //第二种情况:中奖的牌在列表中，与选中的位置交换；否则直接替换选中的位置
        val indexOf = cardConfigList.indexOf(result)
        if (indexOf != -1) {
            cardConfigList[indexOf] = result
            Collections.swap(cardConfigList, index, indexOf)
            cardConfigResult.value = cardConfigList
        } else {
            // No match: the tapped card's prize is overwritten, so that prize no longer appears in
            // the list.
            cardConfigList[index] = result
            cardConfigResult.value = cardConfigList
        }
    }
}
