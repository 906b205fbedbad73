/*
 * Holds the main screen's shared state in lazily created LiveData fields that pages observe, and
 * fills them from network replies and session streams. Most fetch methods pass a service call and
 * a makeSubscriber callback to handleResponse, then write the reply into one LiveData; one-way
 * reports go through whatEver instead. getLoginState and getUserState follow session streams on
 * the main thread. A change in login state starts the sign-in timer, the download-gift check, an
 * optional notice opening, the bind-phone prompt and the red-dot query. Delayed dialogs use RxJava
 * timers kept in Disposable fields, each disposed before it is replaced and all disposed again in
 * onCleared.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import android.content.Intent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.OfficialOperatorFragment
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.AnchorAgreementBean
import com.veldalin.lingmeng.common.bean.beans.DebrisParams
import com.veldalin.lingmeng.common.bean.beans.DownloadGift
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.beans.GetAwardData
import com.veldalin.lingmeng.common.bean.beans.GuardAgainst
import com.veldalin.lingmeng.common.bean.beans.GuessULikeBean
import com.veldalin.lingmeng.common.bean.beans.OperationDialogBean
import com.veldalin.lingmeng.common.bean.beans.RedPacketBean
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.message.MsgGuideBean
import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.form.AwardFormNew
import com.veldalin.lingmeng.common.bean.form.CountLogForm
import com.veldalin.lingmeng.common.bean.form.FindNewFuncForm
import com.veldalin.lingmeng.common.bean.form.HuaWeiForm
import com.veldalin.lingmeng.common.bean.form.LocationForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.StartAdsForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.OrderDialogManager
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IMSAService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Pages observe the LiveData fields below. Fields written with .value must be written on the main
 * thread, while those written with postValue may be written from any thread.
 */
class MainViewModel : BaseViewModel() {

    /**
     * Like most fields here, it is typed as MutableLiveData but built as MediatorLiveData.
     * Kotlin's default lazy is synchronized, so concurrent first access still creates a single
     * instance.
     */
    val tabDats: MutableLiveData<List<NewProgramTab>> by lazy { MediatorLiveData<List<NewProgramTab>>() }

    /**
     * 用来通知各个页面去刷新操作
     */
    val refreshState: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    val hideRefresh: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    val hideSquareRefresh: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    val adRefresh: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    /**
     * 一些高级功能需要登录
     */
    val forceLogin: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    /**
     * 主动开关tab的动画
     */
    val getTabState: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    /**
     * 主动开启红包界面
     */
    val redPacketState: MutableLiveData<Boolean> by lazy{ MediatorLiveData<Boolean>()}
    /**
     * 关闭dialog（包括弹窗）
     */
    val closeDialog: MutableLiveData<Boolean> by lazy{ MediatorLiveData<Boolean>()}
    /**获取私信消息*/
    val getMessageCount: MutableLiveData<Int> by lazy { MediatorLiveData<Int>() }
    /**
     * 开播与停播返回。true表示是开播返回
     */
    val startLive: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    /** 发布按钮：检查权限后打开发布弹窗（开播、发动态、发视频） */
    val publishMenu: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 发布按钮：交给 publishMenu 的观察者（权限检查后打开发布弹窗，弹窗里的开播再交给 startLive）
     */
    fun checkStartLive() {
        // LiveData redelivers on every set, so repeated taps deliver true again even though the
        // value does not change. Setting .value requires the main thread.
        publishMenu.value = true
    }

    /**
     * 进入直播间成功的推送：向服务器重新查询首页红包，有要弹的就交给 redPacketBean
     */
    fun showRedPacketDialog(roomId: Int, liveId: Int, programId: Int) {
        logger.info("进入直播间成功 roomId=$roomId liveId=$liveId programId=$programId")
        // The ids are only logged; the red-packet query does not use them.
        queryShowDialogInfo()
    }

    /**
     * “我的”页弹窗推送：点播播放器随应用一起提供（stubs/ 中的播放器替身），这里没有要下载的
     */
    fun startDownloadVodPlayer() {
    }

    /**
     * 先获取一次位置
     */
    val checkLocation: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    /**以下是各种组合方法用到的变量和liveData*/
    val loginState2 by lazy { MutableLiveData<Boolean>() }
    /**
     * Returns the same instance as loginState2, not a copy.
     */
    val loginState_2 get() = loginState2
    private var disposable: Disposable? = null

    fun getLoginState() {
        // observeOn moves emissions to the main thread so the setValue calls below are legal. The
        // empty error consumer swallows any stream error, and after an error no further login
        // changes arrive.
        disposable = SessionUtils.getLoginState().observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // Only a real change is handled; the first emission always passes because the field
            // starts null. Example: the stream emits true, true, false. The first true runs the
            // login work, the second is skipped, and false only stores the value and queries red
            // dots.
            if (loginState2.value != it) {
                loginState2.value = it
                if (it) {
                    executeSigninCheck()
                    doDownloadGiftCheck()
                    if (SessionUtils.isNewUser() && NotificationUtils.areNotificationsEnabled(CommonInit.getInstance().getContext())) {
                        openNotice()
                    }
                    // A missing session or missing flag falls back to true, so the stored status
                    // is false. The dialog below opens only when needBindMobile is explicitly
                    // true.
                    GlobalUtils.setBindPhoneStatus(!(SessionUtils.getNewSession()?.needBindMobile ?: true))
                    if (SessionUtils.getNewSession()?.needBindMobile == true) {
                        GlobalUtils.showBindPhoneDialog("Login")
                    }
                    // Records equipment information once, only if it has not been recorded yet.
                    if (!SessionUtils.getEquipmentInformation())
                        SessionUtils.recordEquipmentInformation(true)
                }
                // Runs on every login-state change, logout included.
                queryRedDot()
            }
        }, Consumer<Throwable> {

        })
    }

    val noticeRecommendStatus: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    fun queryRecommendStatus() {
        // The posted value is always true, so it signals completion, not the setting itself. A
        // null openRecommend is stored as false.
        handleResponse(userService.settingsTab(), makeSubscriber {
            noticeRecommendStatus.postValue(true)
            GlobalUtils.setGloRecommendStatus(it.openRecommend ?: false)
        })
    }

    /**
     * 打开通知
     */
    private fun openNotice() {
        whatEver(userService.openNotice())
    }

    val userInfoStatus by lazy { MutableLiveData<NewSession>() }
    private var userDisposable: Disposable? = null

    fun getUserState() {
        // Every user change is forwarded, even an unchanged one. Only agreeUp == false schedules
        // the agreement notice.
        userDisposable = SessionUtils.getUserChangeState().observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            userInfoStatus.value = it
            if (!it.agreeUp) {
                executeArgeeCheck()
            }
        }, Consumer<Throwable> {

        })
    }

    val getAwardData: MutableLiveData<GetAwardData> by lazy { MediatorLiveData<GetAwardData>() }

    val haveNewGift: MutableLiveData<String> by lazy { MediatorLiveData<String>() }

    fun getRedPackageAward() {
        // toUpperCase uses the default locale before the value is sent in AwardFormNew.
        val uuid = SharedPreferencesUtils.getString("UUID", "").toUpperCase()
        handleResponse(Requests.create(ProgramService::class.java).grantNewGiftCoin(AwardFormNew(uuid)), makeSubscriber {
            getAwardData.value = it
        })
    }

    fun findStartAds() {
        handleResponse(Requests.create(AppService::class.java).findStartAds(StartAdsForm()), makeSubscriber {
            // The ad version is stored before the banners are written. A null or empty startAds
            // list clears the stored banner data.
            SessionUtils.setAdVersion(it.latestStartAdsVersion)
            write2File(it.startAds)
        })
    }

    val redPacketBean by lazy { MutableLiveData<RedPacketBean>() }
    val guessULikeBean by lazy { MutableLiveData<GuessULikeBean>() }
    fun queryShowDialogInfo() {
        // redPacket takes priority: when it is present, guessULike is ignored even if the red
        // packet's isShow is false. Example: redPacket.isShow=false and guessULike.isShow=true
        // posts nothing.
        handleResponse(mUserService.findNewFunc(FindNewFuncForm()), makeSubscriber {
            if (it.redPacket != null) {
                if (it.redPacket?.isShow == true) {
                    redPacketBean.postValue(it.redPacket)
                }
            } else if (it.guessULike != null) {
                if (it.guessULike?.isShow == true) {
                    guessULikeBean.postValue(it.guessULike)
                }
            }
        })
    }

    /**
     * 上报首页红包点击，redId为红包id，programId为房间id
     */
    fun countLog(redId: Int?, programId: Int) {
        // A null redId reports nothing. Otherwise the hit is sent under the event name with the id
        // as a string.
        if (redId == null) {
            return
        }
        whatEver(Requests.create(AppService::class.java).countLog(CountLogForm("HomePageRedPacketHit", redId.toString(), programId)))
    }

    private fun write2File(bannerList: List<RoomBanner>?) {
        if (bannerList != null && bannerList.isNotEmpty()) {
            // Each banner is handed to MainViewModelWrite2FileBanner on the io scheduler. Print
            // errors only to the stack trace.
            Observable.fromIterable(bannerList).observeOn(Schedulers.io()).subscribe(MainViewModelWrite2FileBanner, Consumer { it?.printStackTrace() })
            // Observing an already-complete Completable on io runs the save action on a background
            // thread. It is independent of the per-banner writes above, so neither is ordered
            // before the other.
            Completable.complete()
                    .observeOn(Schedulers.io())
                    .subscribe(Action {
                        SessionUtils.setCusBannerData(bannerList)
                    }, Consumer { it?.printStackTrace() })
        } else {
            Completable.complete()
                    .observeOn(Schedulers.io())
                    .subscribe(Action {
                        SessionUtils.clearBannerData()
                    }, Consumer { it?.printStackTrace() })
        }
    }

    /**
     * 守护弹窗
     */
    val anchorPermitViwModel: MutableLiveData<GuardAgainst> by lazy { MediatorLiveData<GuardAgainst>() }

    fun getMyProgramAndStreamId() {
        val observable = Requests.create(LiveRoomService::class.java).getMyProgramAndStreamId(SessionForm())
        // postValue lets the reply arrive on any thread. MyProgramErrorConsumer and the listed
        // codes are attached to this subscriber through ifError and withSpecifiedCodes.
        val observer = makeSubscriber<GuardAgainst> {
            anchorPermitViwModel.postValue(it)
        }
                .ifError(MyProgramErrorConsumer)
                .withSpecifiedCodes(1121, 1122, 1124, BusiConstant.ErrorCodes.PROGRAMLIVEING, 501)

        handleResponse(observable, observer)
    }

    val getProvince: MutableLiveData<String> by lazy { MediatorLiveData<String>() }

    /**
     * Province and city are stored globally and province is published for every caller, which
     * needs the main thread. The location is sent to the server only for registered users.
     */
    fun saveLocation(lat: String, lng: String, province: String? = "", city: String? = "", district: String? = "") {
        GlobalUtils.setGloProvince(province)
        GlobalUtils.setGloCity(city)
        getProvince.value = province
        if (SessionUtils.getIsRegUser()) {
            whatEver(mUserService.bdMapLocation(LocationForm(lat, lng, province, city, district)))
        }
    }

    /**
     * 签到
     */
    private var signinDisposable: Disposable? = null

    private fun executeSigninCheck() {
        signinDisposable?.dispose()
        // Disposing the pending timer first means repeated logins within one second show a single
        // sign-in dialog, shown one second after the last one.
        signinDisposable = io.reactivex.Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            //签到检测逻辑
            GlobalUtils.showSigninDialog()
        }
    }

    /**
     * 用户协议检查
     */
    private var argeeDisposable: Disposable? = null

    private fun executeArgeeCheck() {
        argeeDisposable?.dispose()
        // Same debounce as the sign-in check, with a 500 ms delay. Several user changes with
        // agreeUp false inside that window give one notice.
        argeeDisposable = io.reactivex.Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            GlobalUtils.showAgreeNotice()
        }
    }

    private var operateDisposable: Disposable? = null

    fun queryOperateDialog() {
        operateDisposable?.dispose()
        // Only the 500 ms timer is held by operateDisposable. Once the query has been issued,
        // disposing it no longer affects the request.
        operateDisposable = io.reactivex.Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            handleResponse(mUserService.optPopupQuery(), makeSubscriber {
                showOperationDialog(it)
            })
        }

    }

    val mOperationDialogBean: MutableLiveData<OperationDialogBean> by lazy { MediatorLiveData<OperationDialogBean>() }
    private val liveRoomService: LiveRoomService by lazy { Requests.create(LiveRoomService::class.java) }
    val anchorAgreementData: MutableLiveData<AnchorAgreementBean> by lazy { MediatorLiveData<AnchorAgreementBean>() }

    fun checkAnchorAgreement() {
        handleResponse(liveRoomService.anchorCheckProtocol(), makeSubscriber {
            anchorAgreementData.value = it
        })
    }

    internal val mUserService: UserService by lazy { Requests.create(UserService::class.java) }

    fun checkAdolescentStatus() {
        // A stored adolescent password navigates straight to the adolescent screen and skips the
        // server check.
        if (SessionUtils.getAdolescentPassword().isNotEmpty()) {
            ARouter.getInstance().build("/lmcore/activity/AdolescentMainActivity").navigation()
            return
        }
        handleResponse(mUserService.checkAdolescent(), makeSubscriber {
            CheckAdolescentStatusAction(it)
        })

    }

    /**
     * 设置引流弹窗
     */
    internal fun showOperationDialog(data: OperationDialogBean) {
        // The fragment is created before deciding whether it is shown, so it is discarded when the
        // popup was already seen.
        val mFragment = OfficialOperatorFragment.newInstance(data)

        //读取本地记录的弹窗id
        val operateId = SessionUtils.getOfficialOperateID()
        logger.info("本地运营弹窗记录：${operateId}")
        var savedId: Int = -1
        // Element 1 of the queried config is parsed as the last shown popup id. A missing config,
        // a null entry or a parse failure leaves -1, which lets any popup with a non-negative id
        // through.
        StringHelper.queryAdConfig(SessionUtils.getUserId().toString(), operateId)?.let {
            try {
                savedId = it[1]?.toInt() ?: -1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A popup is shown only when its id is higher than the saved one, and the new id is saved
        // before it is queued. Example: saved 5 and popupId 7 stores 7 and shows the popup;
        // popupId 5 is skipped.
        if (savedId < data.popupId) {
            SessionUtils.setOfficialOperateID(operateId, data.popupId.toString())
            OrderDialogManager.addGlobalOrderDialog(mFragment as BaseDialogFragment)
        } else {
            logger.info("运营弹窗弹过了 id==${data.popupId}")
        }
    }

    /**查询各个身份的红点*/
    fun queryRedDot() {
        handleResponse(mUserService.redHotQuery(), makeSubscriber {
            // A null showRedDot hides the dot. showGetCash and showMakeFriends are stored as
            // received, nulls included.
            showUserCenterRedDot(it.showRedDot ?: false)
            showCashBubble.value = it.showGetCash
            showSquareBubble.value = it.showMakeFriends
        })

    }

    val showSquareDot: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    fun showSquareRedDot() {
        // Both flags are set together, so observers of either one react to the same event.
        showSquareDot.value = true
        squareMessage.value = true
    }

    val squareMessage: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    /** 用户中心 是否显示小红点*/
    val showUserRedDot: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    private fun showUserCenterRedDot(show: Boolean) {
        showUserRedDot.value = show
    }

    /**
     * 下载礼包弹窗
     */
    val downloadPacketBean: MutableLiveData<DownloadGift> by lazy { MediatorLiveData<DownloadGift>() }

    private fun doDownloadGiftCheck() {
        handleResponse(Requests.create(UserService::class.java).getChannelDownloadGift(), makeSubscriber {
            // Only an autoPop reply is published; otherwise earlier values stay unchanged.
            if (it.autoPop) {
                downloadPacketBean.value = it
            }
        })
    }

    /**华为应用市场上报*/
    fun sendHuaWeiReferrer() {
        val msaService = LingMengService.getService(IMSAService::class.java)
        // Nothing is sent when the service is absent or its map is empty. Missing keys are sent as
        // empty strings.
        msaService?.getHuaWeiMap()?.let {
            if (it.isNotEmpty()) {
                whatEver(Requests.create(AppService::class.java).saveAscribe(HuaWeiForm(it["channel"] ?: "", it["download_time"] ?: "", it["install_time"] ?: "")))
            }
        }
    }

    private val userService: UserService by lazy { Requests.create(UserService::class.java) }
    /**
     * 提现气泡
     */
    val showCashBubble: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    val showSquareBubble: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    /**
     * 首页提现弹窗
     */
    val showCashPop: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    fun queryCashRedPop() {
        handleResponse(Requests.create(UserService::class.java).queryCashHomepagePop(), makeSubscriber {
            // The autoPop value is stored whether it is true or false, so observers can also hide
            // the popup.
            showCashPop.value = it.autoPop
        })
    }

    /**
     * 跳转视频页面
     */
    val goVideoPage: MutableLiveData<DynamicInfo> by lazy { MutableLiveData<DynamicInfo>() }

    /**
     * 视频页面返回结果
     */
    val videoPageResult: MutableLiveData<Intent?> by lazy { MutableLiveData<Intent?>() }

    /**
     * 是否是新用户
     */
    val isNewUser: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    fun queryIsNewUser() {
        val service = Requests.create(UserService::class.java)
        handleResponse(service.queryIfNewUser(), makeSubscriber<DebrisParams> {
            isNewUser.value = it.newUser
        }.ifError {
            isNewUser.value = false
        })
    }

    fun clickTab(tabName: String) {
        LingMengService.getService(IStatistics::class.java)?.onTabClick(tabName, false)
    }

    fun initUUID() {
        // The block runs on io through subscribeOn. A stored UUID is reused; otherwise one is
        // generated, emitted and then saved.
        Observable.create<String> {
            val uuid = FileUtils.getUUID()
            if (uuid.isNotEmpty())
                it.onNext(uuid)
            else {
                val s = UUID + "-"
                val random = Random()
                // nextInt(10) adds one digit from 0 to 9, and nextInt(8999999)+1000000 adds
                // 1000000 to 9998998, always seven digits. Example: 3 and 2345678 give the prefix
                // followed by "-32345678".
                val newUUID = s + random.nextInt(10).toString() + (random.nextInt(8999999) + 1000000)
                it.onNext(newUUID)
                FileUtils.saveGlobalUUID(newUUID)
            }
        }.subscribeOn(Schedulers.io())
                .subscribe(InitUuidConsumer, InitUuidErrorConsumer, InitUuidAction)
    }


    /**
     * 是否是sadness样式
     */
    val isSadnessStyle: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }

    /**
     * The five Disposable fields are released here. In-flight handleResponse and whatEver calls
     * are not tracked by these fields.
     */
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        signinDisposable?.dispose()
        userDisposable?.dispose()
        argeeDisposable?.dispose()
        operateDisposable?.dispose()
    }

    /**
     * 显示设备信息弹窗
     */
    val showEquipmentInformationAlert: MutableLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    /**
     * 消息界面条件引导
     */
    val showMsgGuideDialog: MutableLiveData<MsgGuideBean> by lazy { MediatorLiveData<MsgGuideBean>() }
}
