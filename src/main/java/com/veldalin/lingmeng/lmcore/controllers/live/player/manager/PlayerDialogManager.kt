/*
 * Turns dialog requests from the room's view models into DialogFragments shown on the
 * PlayerActivity, and keeps the fragments in a map keyed by class so later calls can close,
 * refresh, look up or dismiss them. Observers registered during construction turn LiveData
 * emissions into openDialog calls, while public methods let the activity open specific dialogs
 * directly. openDialog builds or reuses a fragment and stores it under "playDialog:" plus the
 * class name. The order argument then decides whether the fragment is shown, shown with
 * showPositive, queued via addOrderDialog, or only cached. The gift, welfare, year and beauty
 * dialogs also live in their own fields, and their cache entries hold the same instances.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.BuildConfig
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.Operators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.LiveAdConfig
import com.veldalin.lingmeng.common.bean.beans.MicOperateBean
import com.veldalin.lingmeng.common.bean.beans.PKCreateEvent
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.RunwayCache
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.fragment.YearRPDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.dialog.H5Fragment
import com.veldalin.lingmeng.lmcore.controllers.dialog.LuckyGuardDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3FirstClockInAwardDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.LuxuryCarFactoryFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.PlanetFragment
import com.veldalin.lingmeng.lmcore.controllers.live.online.NewOnlineDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.passthrough.PassThroughFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.AnchorBagFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.ChestDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.EggResultFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.InputPlayerFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.NewUserMoreActionDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendGiftFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.ThemeProgramDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.TopShowFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.UserPrerogativeDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.WebGameFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.AnchorCardFragment2
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.base.BaseCardFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreateConnectMicroFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreatePkFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.NotarizeConnectMicroFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.NewUserDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.ReturnBagDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.FlipCardsDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.LottoFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.LottoResultFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.LuckyPanFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.TreasureBoxFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.pk.PKMagicWaterDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.pk.PkGuessFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi.WishKoiDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.welfare.WelfareDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerDinosaurViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WebGameViewModel

/**
 * 直播间弹窗管理
 */
class PlayerDialogManager(val context: PlayerActivity) {
    /**
     * Logger named after this class's runtime name; used for the return-gift and ad-banner traces.
     */
    private val logger = ULog.getLogger(this::class.java.name)

    /**
     * Fetched lazily from the activity's ViewModel store, so it is the instance the PlayerActivity
     * shares. Only horizonState is read here, to decide landscape handling.
     */
    private val mConfigViewModel: PlayerConfigViewModel by lazy {
        ViewModelProviders.of(context).get(PlayerConfigViewModel::class.java)
    }

    //缓存所有的 init 初始化DialogFragment对象
    private val dialogsCache = hashMapOf<String, DialogFragment?>()

    companion object {
        // Every cache key is this prefix plus the fully qualified class name, so there is one
        // entry per class. Opening the same class again replaces that entry. The beauty dialog is
        // stored under a bare literal key instead, so class-based lookups never reach it.
        private const val DEFAULT_KEY = "playDialog:"
    }

    //获取指定fragment在缓存中的key
    private fun getFragmentKey(clazz: Class<*>) = "$DEFAULT_KEY${clazz.name}"

    /**
     * Built once by openGiftDialog and shown again on later calls. It is cleared only by
     * closeGiftDialog(true), or by refreshGiftDialog when the fragment is no longer added.
     */
    var giftFragment: SendGiftFragment? = null

    /**
     * Resolved through ARouter on the first openBeautySetFragment call in publish builds. It stays
     * null if the route result is not a BaseDialogFragment.
     */
    private var beautySetFragment: BaseDialogFragment? = null
    /**
     * Replaced by a new instance whenever showWelfareDialog finds it null or not visible.
     * Otherwise the visible instance just switches tab.
     */
    private var welfareDialogFragment: WelfareDialogFragment? = null
    /**
     * Created on the first openOrUpdateYearFragment call. It is reset to null only when
     * clearYearFragment runs while the fragment is added.
     */
    private var yearRPDialogFragment: YearRPDialogFragment? = null//年节活动红包弹窗
    /**
     * Used only to raise resetWebFragmentLocationFlag when the embedded plane game is already on
     * screen.
     */
    private val webGameViewModel: WebGameViewModel by lazy {
        ViewModelProviders.of(context).get(WebGameViewModel::class.java)
    }

    /**
     * Assigned in prepareViewModel during init, so every method can read it once construction
     * finishes.
     */
    internal lateinit var mViewModel: PlayerViewModel

    /**
     * Assigned during init alongside mViewModel; only its showEggResultDialog stream is observed.
     */
    private lateinit var mPlayerDinosaurViewModel: PlayerDinosaurViewModel


    /**
     * Observers are registered at construction with the activity as lifecycle owner. LiveData
     * therefore delivers to them only while the activity is started and drops them when it is
     * destroyed.
     */
    init {
        prepareViewModel()
    }


    //dialog event 事件
    private fun prepareViewModel() {
        // Both view models must be fetched before any observer below is registered, because every
        // observer body reads mViewModel.
        mViewModel = ViewModelProviders.of(context).get(PlayerViewModel::class.java)

        mPlayerDinosaurViewModel = ViewModelProviders.of(context).get(PlayerDinosaurViewModel::class.java)

        //幸运转盘
        mViewModel.luckyPanView.observe(context, androidx.lifecycle.Observer {
            // In horizontal mode, a SWITCH_SCREEN action with "SP" is posted before the wheel
            // dialog opens. Without reuse, each emission builds a fresh LuckyPanFragment that
            // replaces the cached one.
            if (it != null) {
                if (mConfigViewModel.horizonState.value == true) {
                    mViewModel.actionBeanData.value = BottomActionBean("SWITCH_SCREEN", "SP")
                }
                openDialog(LuckyPanFragment::class.java)
            }
        })

        mViewModel.topDialog.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // Forwards the emitted content text and drawable id to openTopDialog, which builds
                // a new TopShowFragment each time.
                openTopDialog(it.content, it.drawable)
            }
        })

        mViewModel.warnAuthorView.observe(context, androidx.lifecycle.Observer {
            // A true value dismisses every visible cached dialog, but the cache entries stay, so
            // reused dialogs can be shown again later.
            if (it == true) {
                hideAllDialog()
            }
        })

        //打开配置中的宝盒
        mViewModel.openBoxFragment.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // With reuse, a cached ChestDialogFragment is dismissed if visible, handed to the
                // provider as the builder's receiver, and shown again. When none is cached, the
                // provider is called with a null receiver.
                openDialog(ChestDialogFragment::class.java, ChestDialogFragmentProvider(it), reuse = true)
            }
        })

        //通关领取大礼
        mViewModel.openPassLevel.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                val pageTitle = it
                val fragment = PassThroughFragment.newInstance(mViewModel.programId, pageTitle.toInt())
                // The builder ignores its receiver and returns the fragment built above. Because
                // reuse is off, this instance overwrites the cache entry.
                openDialog(PassThroughFragment::class.java, { fragment })
            }
        })

        //用户卡片
        mViewModel.userInfoView.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                val programId = mViewModel.programId
                val userId = it.userId
                val royalLevel = it.royalLevel
                val info = UserCardInfo(programId, 0, userId, royalLevel, isAnchor = it.isAnchor, displayType = it.displayType, programName = it.programName)
                // isAnchor chooses the card class. The two classes use separate cache keys, so
                // closing one card type leaves the other untouched.
                if (it.isAnchor) {
                    openDialog(AnchorCardFragment2::class.java, AnchorCardFragment2Provider(info))
                } else {
                    openDialog(BaseCardFragment::class.java, BaseCardFragmentProvider(info))
                }
            }
        })

        //回归礼包
        mViewModel.backGiftPackList.observe(context, androidx.lifecycle.Observer {
            // A null list logs "null" as its size. Both null and empty lists open nothing.
            logger.info("获取到回归礼包=${it?.size}")
            if (!it.isNullOrEmpty()) {
                // order = 0 hands the dialog to context.addOrderDialog instead of showing it at
                // once. This only happens if the instance is a BaseDialogFragment.
                openDialog(ReturnBagDialogFragment::class.java, { ReturnBagDialogFragment.newInstance(it) }, order = 0)
            }
        })

        mViewModel.openADFragment.observe(context, androidx.lifecycle.Observer<ArrayList<RoomBanner>?> {
            // No ad dialogs open when the list is null or empty, when horizonState is true, or
            // when the device orientation is landscape. Two separate landscape checks are used.
            if (it.isNullOrEmpty() || mConfigViewModel.horizonState.value == true || context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return@Observer
            }
            // Every banner gets its own H5Fragment, shown immediately. None of them goes through
            // the order queue.
            for (bannerBean in it) {
                logger.info(bannerBean.adCode + " -> 打开一个广告弹窗")

                val h5Fragment = H5Fragment.newInstance()
                val config = bannerBean.config
                // When the config is not a LiveAdConfig, the fragment is still shown, but without
                // size limits, close icon, url or a stored show record.
                if (config is LiveAdConfig) {
                    h5Fragment.setParams(config.maxWidth, config.maxHeight, R.mipmap.lm_core_icon_close)
                    h5Fragment.mUrl = bannerBean.touchValue
                    when (config.showTimesType) {
                        "Once" -> {
                            // The record stored per adCode is the user id plus "_Once" for
                            // one-time ads, e.g. user 42 gives "42_Once". Every other type stores
                            // the user id plus the current millis, e.g. "42_<millis>".
                            SessionUtils.setLiveAdConfig(bannerBean.adCode, SessionUtils.getUserId().toString() + "_" + config.showTimesType)
                        }
                        else -> {
                            SessionUtils.setLiveAdConfig(bannerBean.adCode, SessionUtils.getUserId().toString() + "_" + System.currentTimeMillis())
                        }
                    }
                }
                // The last H5Fragment shown sits under the shared key used by operateDialog or
                // hideFragment. Each ad also keeps its own entry, so hideAllDialog reaches all of them.
                dialogsCache[getFragmentKey(H5Fragment::class.java)] = h5Fragment
                // The identityHashCode suffix makes each ad's key unique. removeFragment and
                // hideFragment never touch these suffixed entries.
                dialogsCache[getFragmentKey(H5Fragment::class.java) + "@" + System.identityHashCode(h5Fragment)] = h5Fragment
                // All ad fragments share the "H5Fragment" tag, so a tag lookup in the fragment
                // manager cannot tell them apart.
                h5Fragment.show(context.supportFragmentManager, "H5Fragment")

            }
            // The list is emptied in place and posted back. The observer then fires again and
            // returns at the empty check, and a later observer replays an empty list, so the same
            // ads are not reopened.
            it.clear()
            mViewModel.openADFragment.value = it
        })
        //打开六合彩竞猜
        mViewModel.openLottoDialog.observe(context, androidx.lifecycle.Observer {
            if (it == true) {
                // Reuse keeps a single LottoFragment instance. If it is visible, it is dismissed
                // and shown again.
                openDialog(LottoFragment::class.java, reuse = true)
            }
        })
        mViewModel.openLottoResult.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // The provider is the builder; without reuse, its result or a new instance
                // replaces the cached result dialog.
                openDialog(LottoResultFragment::class.java, LottoResultFragmentProvider(it))
            }
        })

        mViewModel.closeView.observe(context, androidx.lifecycle.Observer {
            // Same effect as warnAuthorView: visible dialogs are dismissed and cache entries are
            // kept.
            if (it == true) {
                hideAllDialog()
            }
        })

        mViewModel.resetDialog.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // The emitted value is a dialog class. Only a cached instance that is a
                // BaseDialogFragment gets resetDialog().
                operateDialog(it, Operators.REFRESH)
            }
        })

        mViewModel.openOnlineDialog.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // The emitted string becomes the tab argument of a new NewOnlineDialogFragment.
                openOnlineDialog(it)
            }
        })

        mViewModel.showDialog.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // The emitted class goes through showDialog, which decides reuse, login checks and
                // the special cases.
                showDialog(it)
            }
        })

        mViewModel.closeDialog.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // Dismisses the cached instance of the emitted class only if it is visible; its
                // cache entry is kept.
                operateDialog(it, Operators.CLOSE)
            }
        })

        //体验守护
        mViewModel.experienceGuard_2.observe(context, androidx.lifecycle.Observer {
            // A null value ends handling. Only the "Unclaimed" and "UnUsed" statuses do anything.
            it ?: return@Observer

            // An unclaimed guard with autoPopup opens the reused guard dialog. For "UnUsed", the
            // countdown always starts, and the online dialog opens on "royal" only if
            // goGuardAndShowBubbleDialog holds any value.
            if (it.status == "Unclaimed" && it.autoPopup) {//自动弹出
                openDialog(LuckyGuardDialogFragment::class.java, reuse = true)
            } else if (it.status == "UnUsed") {//体验守护未开启
                if (mViewModel.goGuardAndShowBubbleDialog.value != null) {
                    openOnlineDialog("royal")
                }
                mViewModel.startGuardCountdown(it.experienceCountDown)
            }
        })

        //显示特权
        mViewModel.showPrerogative.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // The builder returns a new instance each time, replacing the cached privilege
                // dialog.
                openDialog(UserPrerogativeDialogFragment::class.java, { UserPrerogativeDialogFragment.newInstance(it) })
            }
        })
        //主题房
        mViewModel.themeRoomVO.observe(context, androidx.lifecycle.Observer {
            // showGuides being true sets openThemeProgram to true, which the next observer turns
            // into a queued theme dialog.
            if (it?.showGuides == true) {
                mViewModel.openThemeProgram.value = true
            }
        })
        //主题房详情
        mViewModel.openThemeProgram.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // true queues the dialog (order 0) and false shows it with showPositive (order
                // -2); null does nothing. Either path needs a BaseDialogFragment, or the instance
                // is only cached.
                if (it) {
                    openDialog(ThemeProgramDialogFragment::class.java, order = 0)
                } else {
                    openDialog(ThemeProgramDialogFragment::class.java, order = -2)
                }
            }
        })
        //首次打卡任务
        mViewModel.showClockInDialog.observe(context, androidx.lifecycle.Observer {
            if (it != null) {
                // Only a first clock-in opens the award dialog; later clock-in values are ignored.
                if (it.firstClockIn) {
                    openDialog(FansV3FirstClockInAwardDialogFragment::class.java, { FansV3FirstClockInAwardDialogFragment.newInstance(it) })
                }
            }
        })
        //显示主播背包
        mViewModel.showAnchorBagFragment.observe(context, androidx.lifecycle.Observer {
            if (it == true) {
                // Only an exact true opens the bag; false and null are ignored.
                openDialog(AnchorBagFragment::class.java)
            }
        })
        mPlayerDinosaurViewModel.showEggResultDialog.observe(context, androidx.lifecycle.Observer {
            // A new EggResultFragment is built from every non-null result and replaces the cached
            // one.
            if (it != null) {
                openDialog(EggResultFragment::class.java, { EggResultFragment.newInstance(it) })
            }
        })
    }


    /**
     * 展示登陆对话框，添加回调
     */
    internal fun showNotLoginAlert(callback: (userInfo: UserEnterRoomRespDto) -> Unit) {
        // Returns without calling back if the activity is destroyed or no login data exists.
        // Otherwise the callback is wrapped with the current login data and handed to
        // MixedUtils.showNotLoginPage; this method never calls it directly.
        if (context.isThisActivityDestroyed()) return
        mViewModel.loginSuccessData.value?.let { loginSuccessData ->
            MixedUtils.showNotLoginPage(context, { callback(loginSuccessData) })
        }
    }


    fun openGiftDialog(currentRunwayCache: RunwayCache? = null) {
        // The fragment is built only once. If baseData or anchorId is null, the method returns
        // without showing anything. currentRunwayCache is used only at creation, so later calls
        // ignore it.
        if (giftFragment == null) {
            val programId = mViewModel.programId
            val anchorId = mViewModel.baseData.value?.anchorId ?: return
            giftFragment = SendGiftFragment.newInstance(programId, anchorId, currentRunwayCache)
            dialogsCache[getFragmentKey(SendGiftFragment::class.java)] = giftFragment
        }
        // The same instance is shown again on every call, under the "SendGiftFragment" tag.
        giftFragment?.show(context.supportFragmentManager, "SendGiftFragment")
    }

    fun closeGiftDialog(isReset: Boolean) {
        // The dialog is always dismissed. isReset decides whether the next openGiftDialog builds a
        // new instance; the stale cache entry stays either way.
        giftFragment?.dismiss()
        if (isReset) {
            giftFragment = null
        }
    }

    fun refreshGiftDialog() {
        // Does nothing without an instance. A fragment that is no longer added is dropped so the
        // next open rebuilds it. Otherwise the open fragment is signalled through refreshGift.
        if (giftFragment == null) return
        if (giftFragment?.isAdded == false) {
            giftFragment = null
            return
        }
        mViewModel.refreshGift.value = true
    }

    fun openTopDialog(content: String, @DrawableRes icon: Int = 0) {
        // No reuse, so each call builds a new TopShowFragment. An icon of 0 is passed through
        // unchanged.
        openDialog(TopShowFragment::class.java, { TopShowFragment.newInstance(content, icon) })
    }

    fun openKingGameDialog(gameUrl: String, ratio: Float?, code: String? = null) {
        mViewModel?.let {
            val programId = it.programId.toString()
            val fl_h5 = context.findViewById<FrameLayout>(R.id.fl_h5)
            // "PlaneGame" is embedded in the fl_h5 container rather than shown as a dialog. If the
            // container is already visible, only a location reset is flagged and no second
            // fragment is added.
            if (code == "PlaneGame") {
                if (fl_h5.visibility == View.VISIBLE) {
                    webGameViewModel.resetWebFragmentLocationFlag.value = true
                    return
                }
                val webGameFragment = WebGameFragment.newInstance(gameUrl, programId, ratio, code)
                fl_h5.show()
                val manager = context.supportFragmentManager
                manager.beginTransaction().run {
                    add(R.id.fl_h5, webGameFragment, WebGameFragment.javaClass.name)
                }.commitAllowingStateLoss()
                // Runs the pending add at once, so the game fragment is attached before this
                // method returns.
                manager.executePendingTransactions()
            } else {
                // Every other code opens as a normal dialog, rebuilt on each call.
                openDialog(WebGameFragment::class.java, { WebGameFragment.newInstance(gameUrl, programId, ratio, code) })
            }
        }
    }

    /**
     * 打开创建连麦
     */
    fun openCreateConnectMicroFragment() {
        // The builder always returns a new fragment, so each call replaces the cached one.
        openDialog(CreateConnectMicroFragment::class.java, { CreateConnectMicroFragment() })
    }

    fun openNotarizeConnectMicroFragment(data: MicOperateBean) {
        // Needs at least two entries in detailList; with fewer, nothing opens.
        if (data.detailList.size >= 2) {
            openDialog(NotarizeConnectMicroFragment::class.java, { NotarizeConnectMicroFragment.newInstance(data) })
        }
    }

    fun openNotarizePKFragment(data: PKCreateEvent) {
        // PK confirmations share NotarizeConnectMicroFragment's cache key with mic confirmations,
        // so the latest one of either kind is the cached entry.
        if (data.detailList.size >= 2) {
            openDialog(NotarizeConnectMicroFragment::class.java, { NotarizeConnectMicroFragment.newInstance(data) })
        }
    }

    fun openCreatePKView() {
        logger.info("开始打开创建PK")
        // No builder and no reuse, so clazz.newInstance() builds a new fragment each time.
        openDialog(CreatePkFragment::class.java)
    }

    fun closeUserMoreSettingDialog(isReset: Boolean) {
        // Dismisses whatever is cached, visible or not. isReset also drops the entry, so
        // getFragment returns null afterwards.
        getFragment(NewUserMoreActionDialogFragment::class.java)?.dismiss()
        if (isReset) {
            removeFragment(NewUserMoreActionDialogFragment::class.java)
        }
    }

    /**
     * 打开或者刷新 YearRPDialogFragment
     */
    fun openOrUpdateYearFragment() {
        // Does nothing while a cached PlanetFragment has reached at least CREATED, or while the
        // year dialog is already added.
        if (isFragmentShow(PlanetFragment::class.java)) {
            return
        }
        if (yearRPDialogFragment?.isAdded == true) {
            return
        }
        if (yearRPDialogFragment == null) {
            yearRPDialogFragment = YearRPDialogFragment()
        }
        // The instance is kept across calls, so a dismissed year dialog is shown again rather than
        // rebuilt.
        yearRPDialogFragment?.show(context.supportFragmentManager, "YearRPDialogFragment")
        dialogsCache[getFragmentKey(YearRPDialogFragment::class.java)] = yearRPDialogFragment
    }

    fun clearYearFragment() {
        // Only an added fragment is cleared and released. A fragment that is not added keeps its
        // reference, and the cache entry stays in both cases.
        yearRPDialogFragment?.let {
            if (it.isAdded) {
                it.clearAll()
                yearRPDialogFragment = null
            }
        }
    }

    fun openBeautySetFragment() {
        // Only publish builds can open beauty settings; other builds show a toast.
        if (BuildConfig.Publish) {
            if (beautySetFragment == null) {
                // A failed cast leaves the field null, so nothing is shown, null is cached, and
                // the next call tries the route again.
                beautySetFragment = ARouter.getInstance().build("/beauty/fragment/BeautySetFragment").navigation() as? BaseDialogFragment
            }
            beautySetFragment?.show(context.supportFragmentManager, "BeautySettingDialogFragment")
            dialogsCache["BeautySettingDialogFragment"] = beautySetFragment
        } else {
            Toast.makeText(context, "该版本不支持开播，请联系所属公会或官方运营，提供最新的实名认证安装包。", Toast.LENGTH_SHORT).show()
        }

    }

    fun openInputDialog(deC: String) {
        // Reuse keeps one input dialog; the provider built from deC is applied to the cached
        // instance or creates the first one.
        openDialog(InputPlayerFragment::class.java, InputPlayerFragmentProvider(deC), reuse = true)
    }

    /**
     * order：-2 正向显示，0 加入弹窗队列，1 不显示，其它直接显示
     */
    fun <T : DialogFragment> openDialog(
            clazz: Class<T>,
            builder: T?.()->T? = { null },
            reuse: Boolean = false,
            order: Int = -1,
            showLogin: Boolean = false
    ) {
        //登陆检查
        if (showLogin && !GlobalUtils.checkLogin()) {
            // When login is required and the check fails, nothing is built or cached.
            return
        }
        //是否使用复用策略
        val newDialog = if (reuse) {
            val temp = dialogsCache[getFragmentKey(clazz)]
            if (temp != null) {
                // A visible cached dialog is dismissed before being shown again.
                if (temp.isVisible) {
                    temp.dismiss()
                }
                try {
                    // The builder gets the cached instance as its receiver, but its return value
                    // is discarded, so the cached instance is what gets shown.
                    builder(temp as? T)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }
                temp
            } else {
                // A builder that returns null falls back to clazz.newInstance(), which needs a
                // public no-argument constructor.
                val created = builder(null) ?: clazz.newInstance()
                dialogsCache[getFragmentKey(clazz)] = created
                created
            }
        } else {
            // Without reuse, a new instance overwrites the cache entry. The previous instance is
            // not dismissed and is no longer reachable through the cache.
            val created = builder(null) ?: clazz.newInstance()
            dialogsCache[getFragmentKey(clazz)] = created
            created
        }
        // -2 calls showPositive, 0 queues via addOrderDialog, 1 only caches, and any other value,
        // e.g. the default -1, calls show with the class name as tag. For -2 and 0, a
        // non-BaseDialogFragment is cached but never shown.
        when (order) {
            -2 -> (newDialog as? BaseDialogFragment)?.showPositive(context.supportFragmentManager, clazz.name)
            0 -> (newDialog as? BaseDialogFragment)?.let {
                context.addOrderDialog(it)
            }
            1 -> {
            }
            else -> newDialog.show(context.supportFragmentManager, clazz.name)
        }
    }

    /**
     * 显示特殊的弹窗
     */
    fun <T : DialogFragment> showDialog(clazz: Class<T>) {
        // Reuse applies to Planet, NewUser, PkGuess, Lotto and PKMagicWater. Login is required for
        // Planet, PkGuess, TreasureBox and PKMagicWater, so Lotto is reused without a login check
        // and TreasureBox is checked without reuse.
        val reuse = (clazz == PlanetFragment::class.java)
                || (clazz == NewUserDialogFragment::class.java)
                || (clazz == PkGuessFragment::class.java)
                || (clazz == LottoFragment::class.java)
                || (clazz == PKMagicWaterDialog::class.java)
        val showLogin = (clazz == PlanetFragment::class.java)
                || (clazz == PkGuessFragment::class.java)
                || (clazz == TreasureBoxFragment::class.java)
                || (clazz == PKMagicWaterDialog::class.java)
        if (clazz == LuxuryCarFactoryFragment::class.java) {
            val b = Bundle()
            // The program id goes into the bundle under PROGRAM_ID's name. This branch returns
            // before the generic path, so reuse and login flags do not apply here.
            b.putInt(IntentParamKey.PROGRAM_ID.name, mViewModel?.programId ?: return)
            val fragment = LuxuryCarFactoryFragment()
            fragment.arguments = b
            openDialog(LuxuryCarFactoryFragment::class.java, { fragment })
            LingMengService.getService(IStatistics::class.java)?.onUniversal("豪车工厂")
            return
        }
        if (clazz == FlipCardsDialogFragment::class.java) {
            val programId = mViewModel?.programId ?: return
            // FlipCards are built with the program id and, like the other special cases, skip the
            // reuse and login flags.
            openDialog(FlipCardsDialogFragment::class.java, { FlipCardsDialogFragment.newInstance(programId) })
            return
        }
        //判断是否是主播
        if (clazz == PkRankMainDialogFragment::class.java) {
            // For PkRankMainDialogFragment requests, anchors get CreatePkFragment and viewers get
            // the rank dialog built with true.
            val isAnchor = (mViewModel?.isAnchor ?: return)
            if (isAnchor){
                openDialog(CreatePkFragment::class.java)
            }else{
                val pkRankMainDialogFragment = PkRankMainDialogFragment.newInstance(true)
                openDialog(PkRankMainDialogFragment::class.java, { pkRankMainDialogFragment })
            }
            return
        }
        if (clazz == PKMagicWaterDialog::class.java) {
            // Records the statistics event, then falls through to the generic path with reuse and
            // login both on.
            LingMengService.getService(IStatistics::class.java)?.onUniversal("PK道具")
        }
        openDialog(clazz, reuse = reuse, showLogin = showLogin)
    }

    /**
     * 外部控制Dialog的  OPERATOR.CLOSE,OPERATOR.REFRESH
     * @param clazz
     * @param operator Operators
     */
    fun <T : DialogFragment> operateDialog(clazz: Class<T>, operator: Operators) {
        // A class with no cache entry is ignored.
        val dialog = dialogsCache[getFragmentKey(clazz)] ?: return
        when (operator) {
            Operators.CLOSE -> {
                // CLOSE dismisses only a visible dialog and keeps its entry. REFRESH needs a
                // BaseDialogFragment, and all other operators do nothing.
                if (dialog.isVisible) {
                    dialog.dismiss()
                }
            }
            Operators.REFRESH -> (dialog as? BaseDialogFragment)?.resetDialog()
            else -> {
            }
        }
    }

    /**
     *
     * 打开在线 禁言 守护
     * @param dialogType String
     */
    fun openOnlineDialog(dialogType: String) {
        // Builds a new online dialog for the given type each time, replacing the cached one.
        openDialog(NewOnlineDialogFragment::class.java, { NewOnlineDialogFragment.newInstance(dialogType) })
    }

    fun showWelfareDialog(curTab: String? = null) {
        // Everything below runs only when showNotLoginAlert hands the callback on with login data.
        showNotLoginAlert {
            var target = curTab
            // "Auto" opens the "Daily" tab and queues the dialog. Any other value shows it at once
            // with showPositive.
            if (curTab == "Auto") {//自动弹窗
                target = "Daily"
            }
            // A missing or hidden dialog is replaced by a new one. A visible one switches to the
            // target tab, and a null target returns early without refreshing the cache entry.
            if (welfareDialogFragment == null || welfareDialogFragment?.isVisible == false) {
                welfareDialogFragment = WelfareDialogFragment().apply {
                    this.setUserTab(target ?: "")
                    if (curTab == "Auto") {
                        this@PlayerDialogManager.context.addOrderDialog(this)
                    } else {
                        this.showPositive(this@PlayerDialogManager.context.supportFragmentManager, "WelfareDialogFragment")
                    }
                }
            } else {
                welfareDialogFragment?.let {
                    it.switchToTab(target ?: return@showNotLoginAlert)
                }
            }
            // The cache points at whichever welfare instance is current, so operateDialog and
            // hideAllDialog reach it.
            dialogsCache[getFragmentKey(WelfareDialogFragment::class.java)] = welfareDialogFragment

        }
    }

    fun resetStatus() {
        // Refreshes three dialogs, each only if it is cached and is a BaseDialogFragment.
        operateDialog(WishKoiDialogFragment::class.java, Operators.REFRESH)
        operateDialog(FlipCardsDialogFragment::class.java, Operators.REFRESH)
        operateDialog(PkRankMainDialogFragment::class.java, Operators.REFRESH)
    }

    /**
     * 隐藏掉所有的DialogFragment
     */
    fun hideAllDialog() {
        // Works on a snapshot of non-null entries and dismisses only visible ones. The cache is
        // not changed, so reused dialogs survive.
        val temp = dialogsCache.values.filterNotNull()
        if (temp.isNotEmpty()) {
            temp.forEach {
                if (it.isVisible) {
                    it.dismiss()
                }
            }
        }
    }

    fun clearAllDialog() {
        // Visible dialogs are dismissed and the map is emptied. giftFragment,
        // welfareDialogFragment, yearRPDialogFragment and beautySetFragment keep their own
        // references.
        dialogsCache.values.filterNotNull().forEach {
            if (it.isVisible) {
                it.dismiss()
            }
        }
        dialogsCache.clear()
    }

    /**
     * True only when the class has a cache entry whose lifecycle is at least CREATED; false when
     * there is no entry.
     */
    fun isFragmentShow(dialog: Class<*>) =
            dialogsCache[getFragmentKey(dialog)]?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED)
                    ?: false

    /**
     * Returns null when the class has no cache entry.
     */
    fun <T : DialogFragment> getFragment(dialog: Class<T>): T? = try {
        dialogsCache[getFragmentKey(dialog)] as? T
    } catch (e: ClassCastException) {
        null
    }

    fun removeFragment(dialog: Class<*>) {
        // Removes only the prefixed class key. Suffixed ad entries and the beauty key stay.
        dialogsCache.remove(getFragmentKey(dialog))
    }

    fun hideFragment(dialog: Class<*>) {
        // Dismisses only a visible cached dialog and leaves its cache entry in place.
        val fragment = dialogsCache[getFragmentKey(dialog)]
        if (fragment != null && fragment.isVisible) {
            fragment.dismiss()
        }
    }


}
