/*
 * Holds the screen state and server calls for a star-hunting game inside a live room, with
 * relaxation, attack and lucky-star phases that the UI observes through LiveData. Network calls go
 * through mLiveRoomService and handleResponse, and each success handler writes results into the
 * LiveData fields, with viewStatus carrying the current phase. RxJava timers drive the local
 * effects: batteries shooting at random targets, one-second batching of star hits, the lucky-star
 * countdown, and a queue that holds fired-weapon results back for about 2.5 seconds before showing
 * them. Most timers sit in one CompositeDisposable that onCleared clears; the result-release timer
 * is disposed on its own.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.graphics.drawable.LevelListDrawable

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.AttackAwardBean
import com.veldalin.lingmeng.common.bean.beans.AwardAssistantBean
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.beans.HitPlanetBean
import com.veldalin.lingmeng.common.bean.beans.LuckyPlanetDisappearBean
import com.veldalin.lingmeng.common.bean.beans.LuckyStartBean
import com.veldalin.lingmeng.common.bean.beans.PlanetAttackBean
import com.veldalin.lingmeng.common.bean.beans.PlanetBatteryChangeBean
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualBean
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualCardGetBean
import com.veldalin.lingmeng.common.bean.beans.PlanetHomeBean
import com.veldalin.lingmeng.common.bean.beans.RelaxationAwardBean
import com.veldalin.lingmeng.common.bean.beans.RelaxationResultBean
import com.veldalin.lingmeng.common.bean.beans.ShootParams
import com.veldalin.lingmeng.common.bean.beans.ShowStarBean
import com.veldalin.lingmeng.common.bean.beans.TopUserInfo
import com.veldalin.lingmeng.common.bean.beans.UseWeaponResult
import com.veldalin.lingmeng.common.bean.beans.Weapon
import com.veldalin.lingmeng.common.bean.beans.WeaponCountBean
import com.veldalin.lingmeng.common.bean.form.AwardAssistantForm
import com.veldalin.lingmeng.common.bean.form.HitPlanetForm
import com.veldalin.lingmeng.common.bean.form.OffsetForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.bean.form.RelaxationCloseBean
import com.veldalin.lingmeng.common.bean.form.UseWeaponForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.Requests
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * All LiveData writes here use value, not postValue, so every method must be called on the main
 * thread; the Rx chains switch back to the main thread before they touch state.
 */
class PlanetViewModel : BaseViewModel() {
    /**
     * Created on first use; every request in this class goes through this one service instance.
     */
    private val mLiveRoomService: LiveRoomService by lazy { Requests.create(LiveRoomService::class.java) }

    /**
     * Holds the shooting timers, the hit-batching timers and the lucky countdown so that onCleared
     * can stop them together; mShowResultDisposable is not added here.
     */
    private val mCompositeDisposable by lazy { CompositeDisposable() }

    /**
     * 寻星页面的状态实时数据
     */
    val viewStatus: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    companion object {
        /**
         * 根页面
         */
        const val VIEW_ROOT = "VIEW_ROOT"
        /**
         * 休闲模式页面
         */
        const val VIEW_RELAXATION = "VIEW_RELAXATION"
        /**
         * 休闲模式轰炸机效果页面
         */
        const val VIEW_RELAXATION_ANIMATION = "VIEW_RELAXATION_ANIMATION"
        /**
         * 休闲模式准备页面
         */
        const val VIEW_RELAXATION_READY = "VIEW_RELAXATION_READY"
        /**
         * 攻坚模式
         */
        const val VIEW_ATTACK = "VIEW_ATTACK"
        /**
         * loading 页面
         */
        const val VIEW_LOADING = "VIEW_LOADING"
    }

    /**
     * 寻星首页数据(我的炮台等级,我的子弹数量等)
     */
    val homeBeanData by lazy { MutableLiveData<PlanetHomeBean>() }

    /**
     * 后台下发的弹幕
     */
    val barrages by lazy { MutableLiveData<List<String>>() }

    /**
     * 后台给的图文混排
     */
    val tplList by lazy { MutableLiveData<List<TplBean>>() }
    /**
     * 休闲模式初始数据
     */
    val planetCasualBeanData by lazy { MutableLiveData<PlanetCasualBean>() }
    /**
     * 点击时余额不足
     */
    val balanceNotEnoughCount by lazy { MutableLiveData<Long>() }
    /**
     * false重置,true点击返回键
     */
    val backToRootState by lazy { MutableLiveData<Boolean>() }

    /**
     * 点击叉号
     */
    val closeState by lazy { MutableLiveData<Boolean>() }
    /**
     * 当a某个星球时返回的数据
     */
    val hitPlanetBean by lazy { MutableLiveData<HitPlanetBean>() }
    /**
     * 点击结算后返回的数据
     */
    val relaxationResultBean by lazy { MutableLiveData<RelaxationResultBean>() }
    /**
     * 点击结算后返回的数据(错误情况)
     */
    val relaxationResultError by lazy { MutableLiveData<Boolean>() }
    /**
     * 顶部展示光波歌个数变化时的数据
     */
    val mPlanetCasualCardGetBean by lazy { MutableLiveData<PlanetCasualCardGetBean>() }
    /**
     * 休闲模式中刷新关注值显示
     */
    val mTopUserInRelaxation by lazy { MutableLiveData<TopUserInfo>() }
    /**
     * 炮台开火
     */
    val mShootParamsBean by lazy { MutableLiveData<ShootParams>() }
    /**
     * Last initial data received from planetAttackMode.
     */
    val mPlanetAttackBean by lazy { MutableLiveData<PlanetAttackBean>() }

    /**
     * 攻坚模式中当前最高关注值用户
     */
    val mAttackTopUser by lazy { MutableLiveData<TopUserInfo>() }

    /**
     * 主播输出的总伤害值
     */
    val mAnchorDamageValue by lazy { MutableLiveData<Long>() }

    /**
     * 当前选中的武器
     */
    val mCurrentWeapon by lazy { MutableLiveData<Weapon>() }

    /**
     * Game room id sent with useWeapon, hitPlanet and planetAttackMode; it is the default for
     * getCasualModeData and the prefix that bloodCount matches.
     */
    var programId = 0

    /**
     * True while a lucky-star round runs; set from the attack-mode reply or anchorStartLucky, and
     * cleared by luckyEnd.
     */
    var luckyModel = false

    /**
     * 开火后刷新阶段弹包数量
     */
    val mConsumeData by lazy { MutableLiveData<Boolean>() }

    /**
     * 公屏上显示战果
     */
    val mResultBean by lazy { MutableLiveData<UseWeaponResult>() }
    /**
     * Weapon results waiting to be released; each carries the shootTime stamped in useWeapon,
     * which popupResult compares with its cutoff.
     */
    private val mResultList = mutableListOf<UseWeaponResult>()
    /**
     * Released results that need a popup; popupFragmentResult hands them out oldest first, one per
     * call.
     */
    private val mPopupResultList = mutableListOf<UseWeaponResult>()
    /**
     * 弹包数量
     */
    val mWeaponCountBean by lazy { MutableLiveData<WeaponCountBean>() }

    /**
     * One-second release timer for mResultList; it stops itself once the list is empty, and
     * startShowResult restarts it.
     */
    var mShowResultDisposable: Disposable? = null

    /**
     * 炮台加成收益列表
     */
    val mRelaxationAwardList by lazy { MutableLiveData<RootListLiveData<RelaxationAwardBean>>() }

    /**
     * 攻坚模式下用户收益列表
     */
    val mAttackAwardList by lazy { MutableLiveData<RootListLiveData<AttackAwardBean>>() }

    /**
     * 刷新礼物背包
     */
    val mRefreshGiftFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * 收到开启幸运星模式的通知，开始倒计时动画
     */
    val mLuckyStartFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * 主播操作星星变化
     */
    val mStartDrawableBean by lazy { MutableLiveData<ShowStarBean>() }

    /**
     * Current shooting timers of the left and right batteries; startShoot disposes the old one
     * before it stores the new one, so each side has at most one.
     */
    var mLeftDisposable: Disposable? = null
    var mRightDisposable: Disposable? = null

    /**
     * 炮台可以使用的道具卡数量
     */
    val mLightGunCardNum by lazy { MutableLiveData<Int>() }

    /**
     * Drawables built once by showMainDrawable and then reused; each level is the array index plus
     * one.
     */
    private var mStarMainLevelListDrawable: LevelListDrawable? = null
    private var mStarDeathLevelListDrawable: LevelListDrawable? = null
    private var mStarIceLevelListDrawable: LevelListDrawable? = null
    private var mStarAttackLevelListDrawable: LevelListDrawable? = null
    private val mMainStarArray = intArrayOf()
    private val mDeathStarArray = intArrayOf()
    private val mIceStarArray = intArrayOf()
    private val mAttackStarArray = intArrayOf()

    /**
     * 专门针对三个不同角度播放音乐
     */
    val mAudioKeyData by lazy { MutableLiveData<String>() }

    /**
     * 主播攻击模式下转大星和炸弹
     */
    var bomb = false
    /**
     * Set to true when a lucky round starts and when it ends, telling the attack view to swap its
     * main star.
     */
    val mAttackStarSwitchData by lazy { MutableLiveData<Boolean>() }

    val progress by lazy { MutableLiveData<Int>() }

    /**
     * Ignored outside the attack view; inside it, this turns on lucky mode and restarts the
     * countdown from the pushed time, so it gives the same state as an attack-mode reply with mode
     * "LuckyMode".
     */
    fun anchorStartLucky(startBean: LuckyStartBean) {
        if (viewStatus.value == VIEW_ATTACK) {
            mLuckyStartFlag.value = true
            luckyModel = true
            mAttackStarSwitchData.value = true
            luckyCountDown(startBean.luckyPlanetTime)
            mLuckyBloodCount.value = startBean.luckyPlanetBlood
        }
    }

    /**
     * Builds the drawables on the computation scheduler and delivers the beans on the main thread,
     * one per star. Without attack it emits MIDDLE for the main star, LEFT for the death star and
     * RIGHT for the ice star. With attack and no lucky it emits only the attack star in MIDDLE,
     * and with both set it emits nothing.
     */
    fun showMainDrawable(attack: Boolean = false, lucky: Boolean = false, bomb: Boolean = false) {
        if (!attack) {
            Observable.create<ShowStarBean> { emitter ->
                if (mStarMainLevelListDrawable == null) {
                    mStarMainLevelListDrawable = LevelListDrawable()
                    mMainStarArray.forEachIndexed { index, resId ->
                        mStarMainLevelListDrawable?.addLevel(index + 1, index + 1, GlobalUtils.getDrawable(resId))
                    }
                }
                mStarMainLevelListDrawable?.let {
                    // Each bean is set separately, and setValue on the main thread reaches active
                    // observers at once, so all three positions are delivered.
                    emitter.onNext(ShowStarBean(it, "MIDDLE", 100, 5000L))
                }
                if (mStarDeathLevelListDrawable == null) {
                    mStarDeathLevelListDrawable = LevelListDrawable()
                    mDeathStarArray.forEachIndexed { index, resId ->
                        mStarDeathLevelListDrawable?.addLevel(index + 1, index + 1, GlobalUtils.getDrawable(resId))
                    }
                }
                mStarDeathLevelListDrawable?.let {
                    emitter.onNext(ShowStarBean(it, "LEFT", 100, 5000))
                }
                if (mStarIceLevelListDrawable == null) {
                    mStarIceLevelListDrawable = LevelListDrawable()
                    mIceStarArray.forEachIndexed { index, resId ->
                        mStarIceLevelListDrawable?.addLevel(index + 1, index + 1, GlobalUtils.getDrawable(resId))
                    }
                }
                mStarIceLevelListDrawable?.let {
                    emitter.onNext(ShowStarBean(it, "RIGHT", 100, 5000))
                }
                emitter.onComplete()
            }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bean ->
                        mStartDrawableBean.value = bean
                    },
                    {
                        it.printStackTrace()
                    }
                )
        } else {
            if (!lucky) {
                Observable.create<ShowStarBean> { emitter ->
                    if (mStarAttackLevelListDrawable == null) {
                        mStarAttackLevelListDrawable = LevelListDrawable()
                        mAttackStarArray.forEachIndexed { index, resId ->
                            mStarAttackLevelListDrawable?.addLevel(index + 1, index + 1, GlobalUtils.getDrawable(resId))
                        }
                    }
                    mStarAttackLevelListDrawable?.let {
                        emitter.onNext(ShowStarBean(it, "MIDDLE", 100, 5000L))
                    }
                }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { bean ->
                            mStartDrawableBean.value = bean
                        },
                        {
                            it.printStackTrace()
                        }
                    )
            }
        }

    }

    /**
     * 幸运星模式结束
     */
    fun luckyEnd(endBean: LuckyPlanetDisappearBean) {
        // The countdown stops whichever way the round ends, so currentTimeForLucky keeps its last
        // value.
        luckyModel = false
        mLuckyDisposable?.dispose()
        // A timeout means the star was not converted, so the attack view gets the fail flag;
        // otherwise the bomb path runs and the end bean is kept for the view.
        if (endBean.luckyPlanetTimeOut == BusiConstant.isTRUE()) {
            //未转成大星
            if (viewStatus.value == VIEW_ATTACK) {
                mAttackStarSwitchData.value = true
                mLuckyFailData.value = true
            }
        } else {
            //转平时大星
            if (viewStatus.value == VIEW_ATTACK) {
                bomb = true
                mAttackStarSwitchData.value = true
                mLuckyPlanetDisappearBean = endBean
            }
        }
    }

    /**
     * Highest totalScore seen from hitPlanet replies in the current relaxation round;
     * getCasualModeData resets it to 0.
     */
    var mTotalScoreData = 0L

    private fun startShowResult() {
        // The condition is true when no timer exists or the last one was disposed, so repeated
        // calls never run two release timers.
        if (mShowResultDisposable == null || mShowResultDisposable?.isDisposed != false) {
            mShowResultDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // A result is released only once it is at least 2.5 seconds old. For
                        // example, with shootTime 10000 ms, the tick at 12600 gives a limit of
                        // 10100, so that result is released.
                        val limit = System.currentTimeMillis() - 2500
                        popupResult(limit)
                    },
                    {
                        it.printStackTrace()
                    }
                )
        }
    }

    /**
     * Sum of awardBeans over all released weapon results; planetAttackMode resets it to 0.
     */
    var mAggressivenessScore = 0L

    /**
     * Ripe results are taken off the queue first. If the queue is then empty the timer stops,
     * before the results are delivered.
     */
    fun popupResult(timeLine: Long) {
        if (mResultList.size > 0) {
            val finished = mResultList.filter {
                it.shootTime <= timeLine
            }
            finished.forEach {
                mResultList.remove(it)
            }
            if (mResultList.size == 0) {
                // Stops the release timer; useWeapon starts it again through startShowResult when
                // the next result arrives.
                mShowResultDisposable?.dispose()
            }
            finished.forEach {
                // Every released result counts toward the score, whether or not it shows a popup.
                mAggressivenessScore += it.awardBeans
                if (it.popupType == "None") {
                    //不弹窗
                    mResultBean.value = it
                } else {
                    mPopupResultList.add(it)
                    //显示弹窗
                    if (resultFragmentShowState.value != true) {
                        popupFragmentResult()
                    }
                }
            }
            // Clears the value after delivery so that an observer which subscribes later does not
            // get an old result again.
            mResultBean.value = null
        }
    }

    /**
     * Pops at most one queued popup result per call, sends it to observers, then clears the value
     * so it is not replayed.
     */
    fun popupFragmentResult() {
        if (mPopupResultList.size > 0) {
            val result = mPopupResultList.removeAt(0)
            mResultBean.value = result
            mResultBean.value = null
        }
    }

    /**
     * Emits one shot every 1000 / countPerSecond ms, so a rate of 2 fires every 500 ms; the rate
     * must be at least 1, or the division by zero throws.
     */
    private fun startShoot(left: Boolean, countPerSecond: Int) {
        if (left) {
            mLeftDisposable?.dispose()
        } else {
            mRightDisposable?.dispose()
        }
        val subscription = Observable.interval(1000L / countPerSecond, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val location = if (left) {
                        "LEFT"
                    } else {
                        "RIGHT"
                    }
                    // The random number 0..99 taken modulo 3 picks the target: 34 of the 100
                    // values give LEFT, and 33 each give MIDDLE and RIGHT.
                    val target = when ((Math.random() * 100).toInt() % 3) {
                        0 -> "LEFT"
                        1 -> "MIDDLE"
                        else -> "RIGHT"
                    }
                    mShootParamsBean.value = ShootParams().apply {
                        this.location = location
                        this.targetLocation = target
                    }
                },
                {
                    it.printStackTrace()
                },
                {
                }
            )
        // Added to the composite as well as stored in the side field, so onCleared stops it even
        // if batteryChange never disposes it.
        mCompositeDisposable.add(subscription)
        if (left) {
            mLeftDisposable = subscription
        } else {
            mRightDisposable = subscription
        }
    }

    /**
     * A battery user of -1 stops that side; any other value restarts that side's timer. Both sides
     * share one random rate of 1 or 2 shots per second, since the random value is in [1, 3) before
     * truncation.
     */
    fun batteryChange(bean: PlanetBatteryChangeBean) {
        val countPerSecond = (Math.random() * 2 + 1).toInt()
        if (bean.batteryUser1 == -1) {
            mLeftDisposable?.dispose()
        } else {
            startShoot(true, countPerSecond)
        }
        if (bean.batteryUser2 == -1) {
            mRightDisposable?.dispose()
        } else {
            startShoot(false, countPerSecond)
        }
    }


    private var mMainDisposable: Disposable? = null
    private var mDeathDisposable: Disposable? = null
    private var mIceDisposable: Disposable? = null

    private var mMainHitCount = 0
    private var mDeathHitCount = 0
    private var mIceHitCount = 0
    /**
     * Adds hits to the counter for one star type and starts a one-second batch timer if none is
     * running; unknown types are ignored. For example, three MainStar hits within one second
     * become a single hitPlanet("MainStar", 3).
     */
    fun addCount(type: String, count: Int = 1) {
        when (type) {
            "IceStar" -> {
                mIceHitCount += count
                if (mIceHitCount > 0) {
                    // A timer that has already fired and completed reports itself disposed, so the
                    // next hit opens a new one-second window.
                    if (mIceDisposable == null || mIceDisposable?.isDisposed != false) {
                        startDisposable(type)
                    }
                }
            }
            "MainStar" -> {
                mMainHitCount += count
                if (mMainHitCount > 0) {
                    if (mMainDisposable == null || mMainDisposable?.isDisposed != false) {
                        startDisposable(type)
                    }
                }
            }
            "DeathStar" -> {
                mDeathHitCount += count
                if (mDeathHitCount > 0) {
                    if (mDeathDisposable == null || mDeathDisposable?.isDisposed != false) {
                        startDisposable(type)
                    }
                }
            }
        }
    }

    /**
     * 幸运星点击成功后的倒计时
     */
    var mLuckyDisposable: Disposable? = null
    /**
     * Kept from a successful luckyEnd so the attack view can read it after the star swap.
     */
    var mLuckyPlanetDisappearBean: LuckyPlanetDisappearBean? = null

    /**
     * 首页数据
     */
    fun getBaseData(programId: Int) {
        handleResponse(
            mLiveRoomService.planetHome(ProgramIdForm(programId)),
            makeSubscriber { it: PlanetHomeBean ->
                homeBeanData.value = it
                // Stores the returned balance through BalanceUtils as well as publishing the home
                // data.
                BalanceUtils.saveBalance(it.beans)
            }
        )
    }

    /**
     * 进入休闲模式获取的初始数据
     */
    fun getCasualModeData(programId: Int = this.programId) {
        handleResponse(
            mLiveRoomService.planetCasualMode(ProgramIdForm(programId)),
            makeSubscriber { it: PlanetCasualBean ->
                mTopUserInRelaxation.value = it.topUser
                planetCasualBeanData.value = it
                viewStatus.value = VIEW_RELAXATION_READY
                mScoreRestData.value = true
                mTotalScoreData = 0L
                mLightGunCardNum.value = it.lightGunCardNum
            }
        )
    }


    /**
     * 使用当前武器开火
     */
    fun useWeapon(weaponType: String, shootTime: Long) {
        SharedPreferencesUtils.commitString("DEFAULT_WEAPON_STYLE", weaponType)
        // Uses goodsId 0 when no weapon is selected.
        handleResponse(mLiveRoomService.useWeapon(UseWeaponForm(programId, mCurrentWeapon.value?.goodsId
            ?: 0))
            , makeSubscriber { it: UseWeaponResult ->
            attackBagState.value = true
            BalanceUtils.saveBalance(it.beans)
            // The caller's shot time replaces any server value, so the 2.5-second release delay
            // counts from the client's shot.
            it.shootTime = shootTime
            mResultList.add(it)
            startShowResult()
            mRefreshGiftFlag.value = true
            //刷新弹包数量
            val value = mCurrentWeapon.value
            val currentWeaponType = value?.weaponType ?: ""
            // The selected weapon is republished only when it is the type that was fired and its
            // bag count changed, and needSendMessage records whether that happened. The elvis
            // binds before !=, so a missing weapon compares against 0.
            val needSendMessage: Boolean = if (weaponType == currentWeaponType && it.bagCnt != value?.bagCnt ?: 0) {
                if (value != null) {
                    value.bagCnt = it.bagCnt
                }
                mCurrentWeapon.value = value
                true
            } else {
                false
            }
            mWeaponCountBean.value = WeaponCountBean(weaponType, it.bagCnt, needSendMessage)
        }
            .ifError(FunctionsAndActions.Consumer { e ->
                when (e) {
                    is ResponseError -> {
                        when (e.busiCode) {
                            BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                                try {
                                    // For this error code the message text is read as a number;
                                    // text that is not a number is caught and only logged, so
                                    // nothing is published.
                                    balanceNotEnoughCount.value = e.busiMessage.toLong()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }).withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH)
        )
    }

    var mGoUseFlag = ""

    /**
     * 启动休闲模式
     */
    fun startCasual(programId: Int) {
        handleResponse(mLiveRoomService.startCasual(ProgramIdForm(programId)),
            makeSubscriber { it: BeansResult ->
                BalanceUtils.saveBalance(it.beans)
                mRefreshGiftFlag.value = true
                viewStatus.value = VIEW_RELAXATION_ANIMATION
                mLightGunCardNum.value = it.lightGunCardNum
            }
                .ifError(FunctionsAndActions.Consumer { e ->
                    when (e) {
                        is ResponseError -> {
                            when (e.busiCode) {
                                BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                                    try {
                                        balanceNotEnoughCount.value = e.busiMessage.toLong()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }).withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH)
        )
    }

    /**
     * 关闭休闲模式之前先发给后台倒计时时间
     */
    fun closeCasual(programId: Int, countDown: String) {
        handleResponse(mLiveRoomService.closeCasual(RelaxationCloseBean(programId, countDown)),
            makeSubscriber { it: RelaxationResultBean ->
                relaxationResultBean.value = it
                mRefreshGiftFlag.value = true
            }
                .ifError(FunctionsAndActions.Consumer {
                    relaxationResultError.value = true
                })
        )
    }

    /**
     * Called only from requestHitValue with a positive batched count. The reply is tagged with the
     * planet type locally before it is published.
     */
    private fun hitPlanet(planetType: String, count: Int) {
        handleResponse(
            mLiveRoomService.hitPlanet(HitPlanetForm(planetType, programId, count)),
            makeSubscriber { it: HitPlanetBean ->
                mTotalScoreData = Math.max(mTotalScoreData, it.totalScore)
                hitPlanetBean.value = it.apply {
                    type = planetType
                }
            }
        )
    }

    /**
     * 进入攻坚模式获取的初始数据
     */
    fun planetAttackMode() {
        handleResponse(
            mLiveRoomService.planetAttackMode(ProgramIdForm(programId)),
            makeSubscriber { it: PlanetAttackBean ->
                //攻坚模式启动幸运星模式
                luckyModel = it.mode == "LuckyMode"
                viewStatus.value = VIEW_ATTACK
                mAttackTopUser.value = it.currTopUser
                mAnchorDamageValue.value = it.anchorScore
                barrages.value = it.msgList
                mPlanetAttackBean.value = it
                if (luckyModel) {
                    luckyCountDown(it.ttl)
                    mLuckyBloodCount.value = it.blood
                }
                mAggressivenessScore = 0
                mScoreRestData.value = true

            }
        )
    }

    /**
     * 幸运模式的真实ttl = ttl + 1
     */
    private fun luckyCountDown(ttl: Long) {
        mLuckyDisposable?.dispose()
        mLuckyDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(ttl + 1)
            .map {
                ttl - it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    currentTimeForLucky.value = it
                },
                {
                    it.printStackTrace()
                },
                {
                }
            )
        mLuckyDisposable?.apply {
            mCompositeDisposable.add(this)
        }
    }

    /**
     * The guard repeats the check in addCount so that a call while a timer is running does not
     * replace it. After one second requestHitValue sends whatever has built up by then.
     */
    private fun startDisposable(type: String) {
        when (type) {
            "IceStar" -> {
                if (mIceDisposable != null && mIceDisposable?.isDisposed == false) {
                    return
                }
            }
            "MainStar" -> {
                if (mMainDisposable != null && mMainDisposable?.isDisposed == false) {
                    return
                }
            }
            "DeathStar" -> {
                if (mDeathDisposable != null && mDeathDisposable?.isDisposed == false) {
                    return
                }
            }
            else -> {
                return
            }
        }
        var last: Disposable? = null
        last = Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    requestHitValue(type)
                },
                {
                    it.printStackTrace()
                }
            )
        mCompositeDisposable.add(last)

        when (type) {
            "IceStar" -> {
                mIceDisposable = last
            }
            "MainStar" -> {
                mMainDisposable = last
            }
            "DeathStar" -> {
                mDeathDisposable = last
            }
        }
    }

    /**
     * Sends the batched count and then resets the counter; hits that arrive after this start a new
     * batch through addCount.
     */
    private fun requestHitValue(type: String) {
        when (type) {
            "IceStar" -> {
                if (mIceHitCount <= 0) {
                    return
                }
                hitPlanet(type, mIceHitCount)
                mIceHitCount = 0
            }
            "MainStar" -> {
                if (mMainHitCount <= 0) {
                    return
                }
                hitPlanet(type, mMainHitCount)
                mMainHitCount = 0
            }
            "DeathStar" -> {
                if (mDeathHitCount <= 0) {
                    return
                }
                hitPlanet(type, mDeathHitCount)
                mDeathHitCount = 0
            }
        }
    }

    /**
     * Number of award items loaded so far; it is the offset for the next page.
     */
    private var mCasualOffset = 0

    /**
     * 休闲模式中炮台加成收益列表
     */
    fun casualAward(refresh: Boolean) {
        // A refresh restarts paging at 0; otherwise the next page begins after the items already
        // received. For example, after a first page of 20 the next request uses offset 20.
        if (refresh) {
            mCasualOffset = 0
        }
        handleResponse(
            mLiveRoomService.casualAward(OffsetForm(mCasualOffset))
            , makeSubscriber { it: RootListLiveData<RelaxationAwardBean> ->
            mCasualOffset += it.list.size
            mRelaxationAwardList.value = it.apply {
                // pull records whether this page came from a refresh.
                pull = refresh
            }
        }
        )
    }

    private var mAttackOffset = 0

    /**
     * 攻坚模式下用户收益列表
     */
    fun attackModeAward(refresh: Boolean) {
        if (refresh) {
            mAttackOffset = 0
        }
        handleResponse(
            mLiveRoomService.attackModeAward(OffsetForm(mAttackOffset))
            , makeSubscriber { it: RootListLiveData<AttackAwardBean> ->
            attackBagState.value = false
            mAttackOffset += it.list.size
            mAttackAwardList.value = it.apply {
                pull = refresh
            }
        }
        )
    }


    /**
     * 解析后台推送的信息
     */
    fun bloodCount(infoStr: String) {
        try {
            val info = JsonUtil.deserializeAsObject(infoStr, HashMap::class.java)
            val type = info["eventCode"].toString()
            if (!type.contains("PopupShow_RoomPlanet")) {
                return
            }
            info["context"]?.apply {
                val showInfo = JsonUtil.deserializeAsObject(this.toString(), HashMap::class.java)
                val str = showInfo["result"].toString()
                val result = str.split("#")
                var target = ""
                result.forEach {
                    // The underscore in the prefix stops partial id matches: with programId 4, the
                    // entry "42_500_60" is skipped. If several entries match, the last one wins.
                    if (it.startsWith("${programId}_")) {
                        target = it
                    }
                }
                if (target.isEmpty()) {
                    // Inside the inline apply this return leaves bloodCount itself, so a push
                    // without a matching entry changes nothing.
                    return
                }
                val data = target.split("_")
                if (data.size >= 3) {
                    // With programId 42 and a result of "7_100_30#42_500_60", the blood becomes
                    // 500 and the countdown restarts from 60.
                    mLuckyBloodCount.value = data[1].toLong()
                    luckyCountDown(data[2].toLong())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 休闲模式中当前炮台余量为0时的自动刷炮台和goodsId
     */
    fun awardAssistant(weaponType: String?) {
        handleResponse(mLiveRoomService.awardAssistant(AwardAssistantForm(weaponType))
            , makeSubscriber { it: AwardAssistantBean ->
            mAwardAssistantBean.value = it
        }
                .ifError(FunctionsAndActions.Consumer {
                    mAwardAssistantBean.value = AwardAssistantBean().apply {
                        currWeaponType = weaponType ?: ""
                    }
                })
        )
    }

    /**
     * Drops pending results and stops the release timer but leaves the shooting, hit and lucky
     * timers running; onCleared stops those.
     */
    fun destroy() {
        mResultList.clear()
        mShowResultDisposable?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the timers in the composite and keeps it usable, so the release timer,
        // which is not in it, is disposed separately on the next line.
        mCompositeDisposable.clear()
        mShowResultDisposable?.dispose()
        mResultList.clear()
        mResultBean.value = null
    }

    /**
     * 分数清零
     */
    val mScoreRestData by lazy { MutableLiveData<Boolean>() }

    /**
     * 星星战队右下角终点倒计时
     */
    val currentTimeForLucky by lazy { MutableLiveData<Long>() }
    /**
     * Lucky star blood, set from anchorStartLucky, the attack-mode reply and bloodCount pushes.
     */
    val mLuckyBloodCount by lazy { MutableLiveData<Long>() }

    /**
     * 幸运星模式失败
     */
    val mLuckyFailData by lazy { MutableLiveData<Boolean>() }

    val mAwardAssistantBean by lazy { MutableLiveData<AwardAssistantBean>() }

    var mDefaultWeaponStyle: String = ""

    /**
     * True after a successful shot and false after an attack award page loads.
     */
    val attackBagState by lazy { MutableLiveData<Boolean>() }

    /**
     * 当resultFragment上显议状态时 若有新的图标显示 则在fragment移除订阅下次显示图标
     */
    val resultFragmentShowState by lazy { MutableLiveData<Boolean>() }
}
