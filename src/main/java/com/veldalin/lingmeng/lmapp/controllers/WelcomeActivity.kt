/*
 * Runs the launch screen: it gets privacy consent if none is stored, then starts the view model,
 * deep-link and push handling, and navigation onward. A background AdRunnable reads cached banners
 * from a file and posts them to the view model's startBanner. showAds then picks one banner at
 * random and shows it only if its image is already in Fresco's disk cache. goHome schedules
 * viewModel.encodedParams on the main thread, and the countdown animator calls it again when it
 * ends. The shared goDisable handle lets the ad display or an ad click cancel that pending call,
 * and the inited flag keeps initFunction from running its body twice.
 */
package com.veldalin.lingmeng.lmapp.controllers

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.OpenInstallParamsBean
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.ShareConfig
import com.veldalin.lingmeng.common.fragment.PrivacyAgreementFragment
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.device.DeviceUtils
import com.veldalin.lingmeng.common.viewModel.AgreementViewModel
import com.veldalin.lingmeng.lmapp.app.AppInitUtils
import com.veldalin.lingmeng.lmapp.app.OpenInstallManager
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import com.veldalin.lingmeng.lmapp.viewmodel.WelcomeViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.platform_push.receiver.RPushUtil
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_welcome.*

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * 欢迎界面。
 */
class WelcomeActivity : BaseActivity() {
    /**
     * Counts from totalCount down to 0; its end listener leads to goHome.
     */
    private var countAnimator: ValueAnimator? = null
    /**
     * Countdown length in seconds; it stays 3 unless the chosen banner's config sets playSeconds.
     */
    private var totalCount = 3
    /**
     * goHome returns at once while this is false; initJumpAd sets it to true when the count
     * reaches 0.
     */
    private var canGoHome = true
    private var viewModel: WelcomeViewModel? = null
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to
     * requestPermission.
     */
    private val REQUEST_PERMISSION = 1349
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun needCheckYounger(): Boolean {
        return false
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        SessionUtils.newUser = false
        // A stored privacy status means the user has already answered the agreement, so the dialog
        // is skipped.
        if (SessionUtils.getNativePrivacyStatus().isNotEmpty()) {
            prepare()
        } else {
            mAgreementViewModel = ViewModelProviders.of(this).get(AgreementViewModel::class.java)
            //显示隐私协议对话框
            val fragment = PrivacyAgreementFragment.newInstance()
            fragment.show(supportFragmentManager, "PrivacyAgreementFragment")
            //观察隐私协议返回值，true为同意
            mAgreementViewModel?.privacyDialogStatus?.observe(this, Observer {
                if (it != null) {
                    if (it) {
                        AppInitUtils.initLibrary(CommonInit.getInstance().app)
                        prepare()
                    } else {
                        prepare()
                    }
                }
            })
        }
    }

    /**
     * Order matters: initViewModel must run before getWakeUp so that a wake-up result can go
     * straight to doOpenInstall instead of being parked in mOpenInstallBean.
     */
    private fun prepare() {
        // Stored before the view model starts, whatever the privacy answer was.
        SharedPreferencesUtils.commitBoolean("JUVENILES_PROTECT_CHECK", true)
        initViewModel()
        getWakeUp(intent)
        getPushClickData()
        initFunction()
    }

    /**
     * 获取推送点击数据
     */
    private fun getPushClickData() {
        val appData = intent.extras?.getString("appData")
        if (appData != null) {
            // Parsing is delayed by 500 ms and is not tied to the activity lifecycle. It uses
            // applicationContext, so it does not depend on this activity.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        RPushUtil.parseJson(appData, applicationContext)
                    }
        }
    }

    /**
     * Handle to the pending goHome timer. It is disposed when an ad is shown or clicked, so
     * encodedParams does not run under it.
     */
    private var goDisable: Disposable? = null

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(WelcomeViewModel::class.java)
        viewModel?.startBanner?.observe(this, Observer {
            if (null != it) {
                showAds(it)
            }
        })
        // The banner file is read off the main thread. AdRunnable posts the result back through
        // LiveData, and the startBanner observer above then calls showAds.
        val thread = Thread(AdRunnable(this))
        thread.start()

        //用户状态发生变化，且变为true，该页面需要关闭掉
        viewModel?.state?.observe(this, Observer {
            // When state turns true the screen closes itself; a false or null value leaves it
            // open.
            if (it != null && it) {
                finish()
            }
        })
        //查询一次白名单地址
        viewModel?.queryShieldWhiteAddress()
        // Applies a wake-up result that arrived before the view model existed.
        if (mOpenInstallBean != null) {
            doOpenInstall(mOpenInstallBean!!)
        }
    }

    /**
     * The banner chosen by showAds, which the click handler in realInit acts on. While it is null,
     * a tap on btn_action does nothing.
     */
    private var bean: RoomBanner? = null

    /**
     * 真实的初始化
     */
    private fun realInit() {
        tv_count_down.onClick {
            // Android calls onAnimationEnd after a cancel, so skipping the countdown still reaches
            // goHome.
            countAnimator?.cancel()
        }
        btn_action.onClickNew {
            bean?.let { banner ->
                countAnimator?.cancel()
                // The cancel on the line above ends the animator, and its onAnimationEnd calls
                // goHome, which stores a new timer in goDisable. Disposing it right after stops
                // that timer, so only the ad's target is opened.
                goDisable?.dispose()
                when (banner.touchType) {
                    BusiConstant.BannerTouchType.Url -> {
                        //web
                        banner.touchValue?.let { touchValue ->
                            val bundle = Bundle()
                            bundle.putString(BusiConstant.PUSH_URL, touchValue)
                            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
                            if (banner.canShare == BusiConstant.BooleanType.TRUE) {
                                bundle.putSerializable(BusiConstant.ROOM_AD, banner)
                            }
                            startActivityForResult(PushWebActivity::class.java, BusiConstant.ADREQUEST, bundle)
                        }
                    }
                    BusiConstant.BannerTouchType.Room -> {
                        //直播间
                        try {
                            val intent = Intent(this, PlayerActivity::class.java)
                            // A touchValue that is not a number makes parseInt throw. The catch
                            // only logs, so the click statistic and finish() below still run, and
                            // no screen is started.
                            val programId = Integer.parseInt(banner.touchValue)
                            intent.putExtra(IntentParamKey.PROGRAM_ID.name, programId)
                            intent.putExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                }
                // Runs for every touch type after the when block, even when the URL was null or
                // the room id failed to parse.
                LingMengService.getService(IStatistics::class.java)?.onClickStatistics("StartAd", banner.adCode)
                finish()
            }
        }
    }

    /**
     * 请求权限
     */
    private fun requestPermission() {
        try {
            //申请权限
            val permissionList = ArrayList<String>()
            // READ_PHONE_STATE is only requested up to Android 9 (API 28). WRITE_EXTERNAL_STORAGE
            // is checked on every version.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                val phoneCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE)
                if (phoneCheck != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE)
                }
            }
            val externalCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (externalCheck != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissionList.size <= 0) {
                //表示两个条件全部满足
                initFunction()
            } else {
                //请求权限
                DeviceUtils.getUdidNoCheckPermission()
                // The answer arrives in onRequestPermissionsResult, which calls initFunction
                // whether or not the permissions were granted.
                ActivityCompat.requestPermissions(this, permissionList.toTypedArray(), REQUEST_PERMISSION)
            }
        } catch (e: Exception) {
            // Any exception while checking permissions still lets start-up continue.
            initFunction()
            e.printStackTrace()
        }

    }

    /**
     * Guard for initFunction. onResume sets it back to false, so a later call after a resume runs
     * the body again.
     */
    private var inited = false

    private fun initFunction() {
        logger.info("DXC  调用 initFunction inited = $inited")
        if (inited)
            return
        else
            inited = true

        // Device id setup, realInit's click handlers and the first goHome run in this order, once
        // per guarded call.
        DeviceUtils.initUUID()

        realInit()

        goHome()
    }

    private fun initCountDownSeconds(config: String?) {
        // Example: with no config it is 3. With config whose playSeconds is 5 it is 5. If
        // playSeconds is missing it falls back to 3.
        totalCount = if (null == config)
            3
        else
            (JsonUtil.deserializeAsObject(config, ShareConfig::class.java).playSeconds ?: 3)
    }

    /**
     * 展示广告图片
     */
    private fun showAds(banners: List<RoomBanner>) {
        if (banners.isEmpty()) {
            return
        }
        // One banner is chosen at random on each call; an empty list leaves bean unset and shows
        // nothing.
        val position = Random().nextInt(banners.size)
        val roomAd = banners[position]
        bean = roomAd
        //缓存检测是否存在
        if (roomAd.resType == BusiConstant.BannerResType.pic) {
            val imagePipelineFactory = Fresco.getImagePipelineFactory()
            val mainDiskStorageCache = imagePipelineFactory.mainFileCache
            val resUrl = roomAd.resUrl ?: return
            val uri = StringHelper.getOssImgUrl(resUrl)
            // The cache key is built from the OSS-converted URL, so a lookup only hits if the
            // download used that same key.
            val cacheKey = SimpleCacheKey(uri)
            val binaryResource = mainDiskStorageCache.getResource(cacheKey)
            // Only a file-backed resource yields a File. Any other resource type counts as not
            // cached.
            val file = (binaryResource as? FileBinaryResource)?.file
            //存在
            if (null != file && file.exists()) {
                initCountDownSeconds(roomAd.extJsonCfg)
                val sdv = findViewById<SimpleDraweeView>(R.id.sdv)
                val imageUrl = roomAd.resUrl ?: return
                ImageUtils.loadImageNoResize(sdv, imageUrl)
                // Cancels the goHome timer scheduled by initFunction if it has not fired yet. The
                // ad then stays until the countdown ends or the user acts.
                goDisable?.dispose()
                rl.visibility = View.VISIBLE
                btn_action.show()
                initAnimator()
            } else {
                //去网络下载
                roomAd.resUrl?.let { url ->
                    ImageUtils.requestImageForBitmap(url, {

                    }, 0)
                }
            }
        }
    }

    private fun initAnimator() {
        // Example: totalCount 3 gives a duration of 3000 ms. The linear interpolator steps the
        // value 3, 2, 1, 0, and each step is passed to initJumpAd.
        countAnimator = ValueAnimator.ofInt(totalCount, 0)
        countAnimator?.duration = (totalCount * 1000).toLong()
        countAnimator?.interpolator = LinearInterpolator()
        countAnimator?.addUpdateListener {
            val value = it.animatedValue as? Int
            if (value != null)
                initJumpAd(value)
        }
        countAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Called both on natural completion and after cancel(), which makes it the single
                // exit from the ad to goHome.
                goHome()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        countAnimator?.start()
    }

    private fun initJumpAd(count: Int) {
        val format = resources.getString(R.string.jump_ad)
        // The format string receives the remaining seconds. The first character is coloured with a
        // fixed accent colour and the rest white.
        val txt = String.format(format, count)
        if (count == 0) {
            canGoHome = true
        }
        val ss1 = SpannableStringBuilder(txt)
        ss1.setSpan(ForegroundColorSpan(Color.parseColor("#ffd630")),
                0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss1.setSpan(ForegroundColorSpan(Color.WHITE),
                1, txt.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_count_down.text = ss1
    }

    override fun onResume() {
        super.onResume()
        // A launcher MAIN intent that opens this activity on top of an existing task closes it
        // again, so the welcome flow does not restart over a running app.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }
        // Re-arms initFunction after each resume.
        inited = false
        LingMengService.getService(IStatistics::class.java)?.onPageShow("欢迎页")
    }

    /**
     * Empty on purpose so the back key cannot leave the welcome screen.
     */
    override fun onBackPressed() {
        //do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ULog.i("WelcomeActivity onCreate")
        super.onCreate(savedInstanceState)
    }

    private fun goHome() {
        logger.info("goHome")
        if (!canGoHome) {
            return
        }
        // The 1 ms timer moves the call to the main thread. It is dropped on DESTROY, and its
        // Disposable is kept so an ad can cancel it.
        goDisable = Observable
                .timer(1, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe({
                    // The shown code does not move to another screen here. Navigation is left to
                    // the view model's encodedParams, which receives this activity and its intent.
                    viewModel?.encodedParams(this, intent)
                }, {
                    it.printStackTrace()
                    reportCrash(it)
                })
    }

    private var wakeUpAdapter: AppWakeUpAdapter = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData?) {
            val channelCode = appData?.getChannel()
            val bindData = appData?.getData()
            logger.info("获取wakeUpAdapter数据成功：$channelCode 额外参数$bindData")
            appData?.let {
                val paramsBean = OpenInstallManager.getWeakUpData(it)
                // The wake-up can arrive before initViewModel has run; in that case the parameters
                // are stored for initViewModel to apply.
                if (viewModel != null) {
                    paramsBean?.let { params -> doOpenInstall(params) }
                } else {
                    mOpenInstallBean = paramsBean
                }
            }
        }
    }

    private var mOpenInstallBean: OpenInstallParamsBean? = null

    private fun getWakeUp(intent: Intent?) {
        if (intent != null) {
            val data = intent.data
            // OpenInstall is only asked for wake-up data when the intent carries a URI with a
            // host.
            if (data?.host != null) {
                OpenInstall.getWakeUp(intent, wakeUpAdapter)
            }
        }
    }

    /**
     * 获取到唤醒参数后的具体处理
     */
    private fun doOpenInstall(bean: OpenInstallParamsBean) {
        // The channel code is kept on the view model as well as being sent with the session and
        // program ids.
        viewModel?.channel = bean.h5ChannelCode
        viewModel?.userOpenInstall(bean.h5SID, bean.h5PID, bean.h5ChannelCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION) {
            // Any result for this request code continues start-up, granted or denied.
            initFunction()
        }
    }

    class AdRunnable(activity: WelcomeActivity) : Runnable {
        /**
         * Held weakly so the reading thread does not keep a finished activity alive. A collected
         * activity means the result is dropped.
         */
        var actWeak = WeakReference(activity)
        private var exist = false
        override fun run() {
            // Makes each AdRunnable instance read the file at most once.
            if (!exist) {
                val roomAd = FileUtils.readObjectFromFile<List<RoomBanner>?>(CommonInit.getInstance().app, BusiConstant.ADFILENAME)
                // postValue is used because run executes on a worker thread. A null list is posted
                // too, and the startBanner observer ignores it.
                actWeak.get()?.viewModel?.startBanner?.postValue(roomAd)
                exist = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel() triggers onAnimationEnd and so goHome, which replaces goDisable. Disposing
        // afterwards stops that last timer.
        countAnimator?.cancel()
        goDisable?.dispose()
    }
}
