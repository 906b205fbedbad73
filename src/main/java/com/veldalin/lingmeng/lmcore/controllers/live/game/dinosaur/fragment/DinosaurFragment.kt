/*
 * Runs the egg-smashing game window shown over a live room. It scales and animates the three eggs
 * (jl, bwl, yl), plays sounds through a SoundPool, and forwards each smash to DinosaurViewModel.
 * initViews sets up the layout, starts the repeating egg-drop animation, loads sounds and wires
 * the LiveData observers in initViewModel. A tap on an egg goes through initEggListeners to zadan,
 * which plays the break animation, sends the request and closes the showResultAble gate for 2 or 4
 * seconds. When the gate reopens, showResult passes the result to PlayerDinosaurViewModel for
 * display. A lifecycle observer resets the eggs on resume and releases audio and animators on
 * destroy.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.EggType
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.BwlProcessInfo
import com.veldalin.lingmeng.common.bean.beans.DanmuEvent
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.common.bean.beans.EggHit
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.EggResultForm
import com.veldalin.lingmeng.common.suger.dip
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations.DividerVerticalDecoration
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.adapter.EggHitCountAdapter
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.viewmodel.DinosaurViewModel
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerDinosaurViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_dinosaur.*

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

/**
 * 扭蛋窗口
 */
class DinosaurFragment : AbstractLiveFragment() {

    /**
     * Holds every ObjectAnimator registered through addAnimator, including the endlessly repeating
     * bob animators, so ON_DESTROY can cancel them all.
     */
    private val animatorList = arrayListOf<ObjectAnimator>()
    private var lifeObserver: GenericLifecycleObserver? = null
    private var eggAdapter: EggHitCountAdapter? = null
    private var recyclerAnimator: ValueAnimator? = null
    /**
     * Set in initViews to screen width / 750 and used by scaleView and scaleViewEgg; on a 1080 px
     * wide screen it is 1.44, so a 100 px wide view becomes 144 px.
     */
    private var scaleRate = 0F
    /**
     * Created in initSp and released and nulled on ON_DESTROY; every audio helper reaches it
     * through a null-safe call, so sound calls after destroy do nothing.
     */
    private var sp: SoundPool? = null
    /**
     * Replaced by the countValue of the item picked in the hit-count list; any value above 4
     * selects the "five" animation, the BREAKFIVE sound and the 4000 ms result delay in zadan.
     */
    private var hitCount: Int = 1 //选择的连砸数
    /**
     * Maps a voice key to the sample id returned by SoundPool.load; a key is absent when its file
     * was missing, and playAudio then plays nothing.
     */
    private val soundIdMap = hashMapOf<String, Int>()
    /**
     * Maps a voice key to the stream id of its most recent play call; pauseSingleAudio pauses that
     * stream, and resumeAudio uses the BG entry to tell whether background music was ever started.
     */
    private val streamIdMap = hashMapOf<String, Int>()
    private var eggTicketsFragment: EggTicketsFragment? = null
    /**
     * The three free counts are overwritten from the eggTickets observer, one per matching ticket
     * type.
     */
    var mJLFreeCount: Int = 0
    var mBWLFreeCount: Int = 0
    var mYLFreeCount: Int = 0
    /**
     * True when the last smashed egg was bwl, so quickStart knows to redraw the bwl background and
     * progress after the eggs come back.
     */
    var mIsClickBWLEgg: Boolean = false
    var playerDinosaurViewModel: PlayerDinosaurViewModel? = null
    /**
     * Sample id of the background track, compared in the load-complete listener; it stays 0 if the
     * file was missing or sp was null, and the listener excludes 0 explicitly.
     */
    private var bgId: Int = 0
    /**
     * 显示扭蛋结果的开关
     */
    private var showResultAble by Delegates.observable(true) { _, _, newValue ->
        if (newValue) {
            showResult()
        }
    }
    var playerViewModel: PlayerViewModel? = null
    var mNewAlert: NewAlertDialog? = null
    var mGoProgramDialog: NewAlertDialog? = null

    companion object {
        /**
         * Stores the bean as a Serializable argument; initViews reads it back with a non-null
         * cast, so a fragment created without this argument fails there.
         */
        fun newInstance(info: EggBaseBean): DinosaurFragment {
            val fragment = DinosaurFragment()
            val args = Bundle()
            args.putSerializable(IntentParamKey.BEAN.name, info)
            fragment.arguments = args
            return fragment
        }

    }

    var viewModel: DinosaurViewModel? = null

    /**
     * The null check keeps the lifecycle observer from being created and registered twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化lifrHelper处理生命周期事件
        if (lifeObserver == null) {
            lifeObserver = GenericLifecycleObserver { source, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                    }
                    // Redraws both barrage views each time the fragment becomes visible again.
                    Lifecycle.Event.ON_START -> {
                        eggview_top.invalidate()
                        eggview_second.invalidate()
                    }
                    // Hides the eggs on every resume so that the next showEgg tick drops them in
                    // again from the top.
                    Lifecycle.Event.ON_RESUME -> {
                        resetView()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                    }
                    Lifecycle.Event.ON_STOP -> {
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        //移除后台音调的监听
                        sp?.setOnLoadCompleteListener(null)
                        viewModel = null
                        playerViewModel = null
                        playerDinosaurViewModel = null
                        pauseAudio()
                        sp?.release()
                        sp = null
                        soundIdMap.clear()
                        streamIdMap.clear()
                        // Cancels the drop and bob animators and the list-height animator so they
                        // stop driving views after destroy.
                        animatorList.forEach { it?.cancel() }
                        recyclerAnimator?.cancel()
                    }
                    else -> {
                    }
                }
            }
            lifeObserver?.apply {
                lifecycle.addObserver(this)
            }
        }
    }

    /**
     * Stops the secret-area progress updates in the activity-scoped view model when this view goes
     * away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        playerDinosaurViewModel?.stopGetSecretAreaProgressInfo()
    }

    /**
     * The third argument to customDialogSize is screenWidth * 800 / 750 pixels converted to dp; on
     * a 1080 px screen that is 1152 px before conversion. Clearing FLAG_DIM_BEHIND leaves the
     * content behind the dialog undimmed.
     */
    override fun setWindowConfig() {
        setCancelable(true)
        val rate = 800
        customDialogSize(80, 0, DensityUtils.px2dp((ScreenUtils.screenWidth * rate).toFloat() / 750))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dinosaur
    }

    /**
     * Order matters here: scaleRate must be set before any scaleView call, and initViewModel must
     * run before configData and before playerViewModel is read for getSecretAreaInfo, since it
     * assigns both view models.
     */
    override fun initViews() {
        scaleRate = ScreenUtils.screenWidthFloat / 750
        // Bases, icons and labels get their size and margins scaled, while the eggs get only their
        // size scaled.
        sdv_jl_base.scaleView()
        sdv_bwl_base.scaleView()
        sdv_yl_base.scaleView()
        sdv_egg_jl.scaleViewEgg()
        sdv_egg_bwl.scaleViewEgg()
        sdv_egg_yl.scaleViewEgg()
        iv_music.scaleView()
        iv_explain.scaleView()
        iv_price_bwl.scaleView()
        tv_free_bwl.scaleView()
        iv_price_jl.scaleView()
        tv_free_jl.scaleView()
        iv_price_yl.scaleView()
        tv_free_yl.scaleView()

        sdv_egg_jl.setImageURI("res://${requireContext().packageName}/${R.mipmap.egg_jl}")
        sdv_egg_bwl.setImageURI("res://${requireContext().packageName}/${R.mipmap.egg_bwl}")
        sdv_egg_yl.setImageURI("res://${requireContext().packageName}/${R.mipmap.egg_yl}")

        // All three bases play the same cached animation file from the egg config folder.
        val path = "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.POSITION}"
        val file = File(path)

        ImageUtils.showAnimator(sdv_jl_base, file, 0)
        ImageUtils.showAnimator(sdv_bwl_base, file, 0)
        ImageUtils.showAnimator(sdv_yl_base, file, 0)

        sacleBrokenView(sdv_jl_broken)
        sacleBrokenView(sdv_bwl_broken)
        sacleBrokenView(sdv_yl_broken)
        setScrollViewScreen(view_top)
        setScrollViewScreen(view_second)
        initListeners()
        initRecyclerView()
        // Calls showEgg immediately and then every 10375 ms until destroy.
        showAnimator(10375)
        //延迟5秒开启弹幕接收
        val observable = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe {
                    eggview_second.run = true
                    eggview_second.playBarrageAnimator(null)
                }
        initSp()
        initViewModel()
        // The cast is non-null, so a missing argument throws here rather than being passed to
        // configData.
        val bean = arguments?.getSerializable(IntentParamKey.BEAN.name) as EggBaseBean
        viewModel?.configData(bean)
        // Setting topToTop to 0, which is ConstraintLayout.LayoutParams.PARENT_ID, pins the
        // secret-area background to the top of the parent.
        val lp = iv_bg_secret_area.layoutParams as? ConstraintLayout.LayoutParams
        lp?.apply {
            topToTop = 0
            iv_bg_secret_area.requestLayout()
        }
        v_bg_progress_secret_area.setViewBgDrawable("#75FFFFFF", 9, ViewOperators.NONE)
        v_progress_secret_area.setViewBgDrawable("#FFCD40", 9, ViewOperators.NONE)
        tv_action_explain.setViewBgDrawable("#FFFFFF", 3, ViewOperators.NONE)
        tv_secret_are_banner.setViewBgDrawable("#FFCF13", 10, ViewOperators.NONE)

        // Secret-area info is requested only when the shared player view model has a programId.
        playerViewModel?.programId?.let {
            playerDinosaurViewModel?.getSecretAreaInfo(it)
        }
    }

    private fun initSp() {
        // Allows up to 10 simultaneous streams on the music stream type.
        sp = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        // Only the background sample starts playback, and only when it loaded with status 0;
        // completion events for every other sample are ignored.
        sp?.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0 && (sampleId == bgId && bgId != 0)) {
                playAudio(BusiConstant.EggVoiceKey.BG)
            }
        }
        bgId = loadMusic(BusiConstant.EggVoiceKey.BG, BusiConstant.EggConfig.BG)
        loadMusic(BusiConstant.EggVoiceKey.BREAKFIVE, BusiConstant.EggConfig.BREAKFIVE)
        loadMusic(BusiConstant.EggVoiceKey.BREAKONE, BusiConstant.EggConfig.BREAKONE)
        loadMusic(BusiConstant.EggVoiceKey.CLICK, BusiConstant.EggConfig.CLICK)
        loadMusic(BusiConstant.EggVoiceKey.LONGFLY, BusiConstant.EggConfig.LONGFLY)
        loadMusic(BusiConstant.EggVoiceKey.LONGVOICE, BusiConstant.EggConfig.LONGVOICE)
        loadMusic(BusiConstant.EggVoiceKey.BIGPRIZE,BusiConstant.EggConfig.BIGPRIZE)
    }

    /**
     * 加载音乐文件
     */
    private fun loadMusic(key: String, fileName: String): Int = sp?.run {
        val path = "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/$fileName"
        val file = File(path)

        if (file.exists()) {
            val id = load(file.absolutePath, 1)
            soundIdMap[key] = id
            id
        } else 0
    } ?: 0


    /**
     * Stretches the barrage container to the full screen width.
     */
    private fun setScrollViewScreen(view: View) {
        view.layoutParams.width = ScreenUtils.screenWidth
        view.requestLayout()
    }

    /**
     * 添加弹幕数据
     */
    internal fun addData(event: DanmuEvent) {
        if (eggview_top.added == eggview_second.added) {
            eggview_top.playBarrageAnimator(event)
        } else {
            eggview_second.playBarrageAnimator(event)
        }

    }

    /**
     * Runs on every ON_RESUME. The bases are set to INVISIBLE rather than gone so they keep their
     * layout space. Assigning showResultAble true also calls showResult, which can deliver a
     * result that arrived while paused.
     */
    private fun resetView() {
        setDialogListener()
        showResultAble = true
        sdv_egg_jl.hide()
        sdv_egg_bwl.hide()
        sdv_egg_yl.hide()
        sdv_yl_broken.hide()
        sdv_bwl_broken.hide()
        sdv_jl_broken.hide()
        sdv_jl_base.visibility = View.INVISIBLE
        sdv_bwl_base.visibility = View.INVISIBLE
        sdv_yl_base.visibility = View.INVISIBLE
        eggview_top.run = true
    }

    private fun setDialogListener() {
        // Back closes the hit-count list and consumes the key when the list is showing; otherwise
        // it returns false so the dialog handles back normally.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener when {
                keyCode == KeyEvent.KEYCODE_BACK -> {
                    if (recycler_view.isVisible) {
                        recycler_view.visibility = View.INVISIBLE
                        true
                    } else false
                }
                else -> false
            }
        }
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.addItemDecoration(DividerVerticalDecoration(dip(1), dip(7), dip(7), Color.parseColor("#9575cd")))
        eggAdapter = EggHitCountAdapter()
        recycler_view.adapter = eggAdapter
        // Picking an item updates the label and hitCount, then closes the list. For example,
        // countValue 5 gives "5连砸" and 1 gives "砸1次". An out-of-range position only closes the
        // list; a non-EggHit item returns without closing it.
        eggAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data
            if (list.size > position) {
                val bean = list[position] as? EggHit ?: return@setOnItemClickListener
                tv_hit.text = if (bean.countValue > 1) "${bean.countValue}连砸" else "砸1次"
                hitCount = bean.countValue
                playAudio(BusiConstant.EggVoiceKey.CLICK)
            }
            recycler_view.visibility = View.INVISIBLE
        }
    }

    /**
     * DinosaurViewModel is scoped to this fragment, while PlayerViewModel and
     * PlayerDinosaurViewModel come from the activity and are shared with other screens there. All
     * observers are tied to this fragment's lifecycle.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(DinosaurViewModel::class.java)
        activity?.let { activity ->
            playerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
            playerDinosaurViewModel = ViewModelProviders.of(activity).get(PlayerDinosaurViewModel::class.java)
            viewModel?.getBalance()
            viewModel?.balanceValue?.observe(this@DinosaurFragment, Observer {
                it?.apply {
                    tv_recharge.text = it.toString()
                }
            })
            // balance_2 only feeds balanceValue, which is the single source for the tv_recharge
            // text.
            viewModel?.balance_2?.observe(this@DinosaurFragment, Observer {
                it?.apply {
                    //只更新余额
                    viewModel?.balanceValue?.postValue(this)
                }
            })

            // Both the quickStart and the dialogError flags route to resultQuickStart, which
            // itself waits for the showResultAble gate.
            viewModel?.quickStart?.observe(this@DinosaurFragment, Observer {
                if (it == true) {
                    resultQuickStart()
                }
            })
            viewModel?.dialogError?.observe(this@DinosaurFragment, Observer {
                if (it == true) {
                    resultQuickStart()
                }
            })
            // showResult clears eggResult with postValue(null), so this observer fires a second
            // time with null, which the check ignores.
            viewModel?.eggResult?.observe(this@DinosaurFragment, Observer {
                if (it != null) {
                    showResult()
                }
            })
            viewModel?.eggBarrages?.observe(this@DinosaurFragment, EggMessageObserver(this@DinosaurFragment))
            // Forwards the insufficient-balance event to the player view model, then resets it to
            // null so the same event is not forwarded again.
            viewModel?.notEnoughBalance?.observe(this@DinosaurFragment, Observer {
                it?.apply {
                    playerViewModel?.notEnoughBalance?.value = this
                    viewModel?.notEnoughBalance?.value = null
                }
            })
            viewModel?.eggCountList?.observe(this@DinosaurFragment, Observer {
                eggAdapter?.setNewData(it)
            })
            viewModel?.clickFlag?.observe(this@DinosaurFragment, Observer {
                if (it == true) {
                    playAudio(BusiConstant.EggVoiceKey.CLICK)
                    viewModel?.clickFlag?.value = null
                }
            })
            // For each ticket of a known type, a count above 0 shows the free label (count 3 gives
            // "免费3次") and hides the price; otherwise the price is shown. A type absent from the
            // list keeps its previous state, and a null list shows every price.
            viewModel?.eggTickets?.observe(this@DinosaurFragment, Observer {
                if (it != null) {
                    for (ticket in it) {
                        when (ticket.eggType) {
                            EggType.JLEGG -> {
                                mJLFreeCount = ticket.count
                                if (ticket.count > 0) {
                                    tv_free_jl.show()
                                    tv_free_jl.text = "免费${ticket.count}次"
                                    iv_price_jl.hide()
                                } else {
                                    tv_free_jl.hide()
                                    iv_price_jl.show()
                                }
                            }
                            EggType.BWLEGG -> {
                                mBWLFreeCount = ticket.count
                                if (ticket.count > 0) {
                                    tv_free_bwl.show()
                                    tv_free_bwl.text = "免费${ticket.count}次"
                                    iv_price_bwl.hide()

                                } else {
                                    tv_free_bwl.hide()
                                    iv_price_bwl.show()
                                }
                            }
                            EggType.YLEGG -> {
                                mYLFreeCount = ticket.count
                                if (ticket.count > 0) {
                                    tv_free_yl.show()
                                    tv_free_yl.text = "免费${ticket.count}次"
                                    iv_price_yl.hide()
                                } else {
                                    tv_free_yl.hide()
                                    iv_price_yl.show()
                                }
                            }
                        }
                    }
                } else {
                    tv_free_jl.hide()
                    tv_free_bwl.hide()
                    tv_free_yl.hide()
                    iv_price_jl.show()
                    iv_price_bwl.show()
                    iv_price_yl.show()
                }
            })
            // Refreshes the balance label when the shared model reports a balance change.
            playerViewModel?.balanceChange?.observe(this@DinosaurFragment, Observer {
                if (it == true) {
                    viewModel?.refreshBalanceLabelIfNeed()
                }
            })
            /**
             * 关闭扭蛋结果 返回结果处理开关
             */
            playerDinosaurViewModel?.eggResultDismiss?.observe(this@DinosaurFragment, Observer {
                // When the result dialog is dismissed, the eggs are restored, the big-prize stream
                // is paused and the flag is reset to null so the event is handled once.
                if (it == true) {
                    quickStart()
                    pauseSingleAudio(BusiConstant.EggVoiceKey.BIGPRIZE)
                    playerDinosaurViewModel?.eggResultDismiss?.value = null
                }

            })
            playerDinosaurViewModel?.eggMessage?.observe(this@DinosaurFragment, DinosaurTplObserver(this@DinosaurFragment))
            // The bwl views are redrawn from either process-info source; setBWLViews handles null
            // itself.
            viewModel?.bwlProcessInfo2?.observe(this@DinosaurFragment, Observer {
                setBWLViews(it)
            })
            /**
             * 获取到用户探矿深度信息时
             */
            playerDinosaurViewModel?.secretAreaResult?.observe(this@DinosaurFragment, Observer {
                // The opened state lives in secretAreaResult, so the bwl views are redrawn with
                // the current process info whenever it changes.
                viewModel?.bwlProcessInfo?.apply {
                    setBWLViews(this)
                }
            })
            playerDinosaurViewModel?.secretAreaTime?.observe(this@DinosaurFragment, Observer {
            })
            playerDinosaurViewModel?.secretAreaNotice?.observe(this@DinosaurFragment, Observer {
                it?.apply {
                    viewModel?.showSecretAreaBanner(this)
                }
            })
            // The banner is visible while showSecretAreaBanner holds a value and is hidden when it
            // becomes null.
            viewModel?.showSecretAreaBanner?.observe(this@DinosaurFragment, Observer {
                if (it != null) {
                    tv_secret_are_banner.show()
                } else {
                    if (tv_secret_are_banner.isVisible) {
                        tv_secret_are_banner.hide()
                    }
                }
            })
            // 横幅的文字：本房间开启，或其他房间开启并可点击前往
            viewModel?.showSecretAreaBanner?.observe(this@DinosaurFragment, SecretAreaBannerObserver(this@DinosaurFragment))
        }


    }

    /**
     * 设置百万兽信息
     */
    private fun setBWLViews(info: BwlProcessInfo?) {
        // There are three looks. Null info shows the super background and egg and hides the
        // progress. Otherwise an opened secret area shows the secret look and any other state the
        // normal look, both with progress text; for example nowCount 3 and needCount 10 give
        // "3/10".
        if (info == null) {
            constraintLayout.setBackgroundResource(R.mipmap.lm_core_bg_egg_super_bwl)
            sdv_egg_bwl.setImageURI("res://${requireContext().packageName}/${R.mipmap.lm_core_icon_egg_super_bwl}")
            fl_bwl_progress_root.hide()
        } else {
            if (playerDinosaurViewModel?.secretAreaResult?.value?.opened == true) {
                constraintLayout.setBackgroundResource(R.mipmap.lm_core_bg_egg_secret_bwl)
                sdv_egg_bwl.setImageURI("res://${requireContext().packageName}/${R.mipmap.lm_core_icon_egg_secret_bwl}")
            } else {
                constraintLayout.setBackgroundResource(R.mipmap.lm_core_bg_egg_normal)
                sdv_egg_bwl.setImageURI("res://${requireContext().packageName}/${R.mipmap.egg_bwl}")
            }
            fl_bwl_progress_root.show()
            tv_bwl_progress.text = "${info.nowCount}/${info.needCount}"
        }
    }

    /**
     * Delivers a result only when the gate is open and the fragment is resumed; otherwise it stays
     * in eggResult for a later call. The result moves into showEggResultDialog, a full refresh is
     * requested, eggResult is cleared, and BIGPRIZE plays when playMusic is set.
     */
    internal fun showResult() {
        if (showResultAble && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val wrapper = viewModel?.eggResult?.value ?: return
            playerDinosaurViewModel?.showEggResultDialog?.value = wrapper
            playerViewModel?.needRefreshAll?.postValue(true)
            viewModel?.eggResult?.postValue(null)
            if (wrapper.playMusic){
                playAudio(BusiConstant.EggVoiceKey.BIGPRIZE)
            }
        }

    }


    /**
     * Most handlers call judgeRecyclerView first, so a tap while the hit-count list is open only
     * closes the list; iv_explain does not.
     */
    private fun initListeners() {
        initEggListeners(sdv_egg_jl)
        initEggListeners(sdv_egg_bwl)
        initEggListeners(sdv_egg_yl)
        eggview_top.onClickNew {
            judgeRecyclerView()
        }
        eggview_second.onClickNew {
            judgeRecyclerView()
        }
        iv_music.onClickNew {
            if (judgeRecyclerView()) {
                return@onClickNew
            }
            // Selected means muted: playAudio returns early while iv_music is selected, and
            // toggling pauses or resumes all streams.
            iv_music.isSelected = !iv_music.isSelected
            sp?.run {
                if (!iv_music.isSelected) {
                    resumeAudio()
                } else {
                    pauseAudio()
                }
            }
        }
        tv_egg_ticket.onClickNew {
            playAudio(BusiConstant.EggVoiceKey.CLICK)
            if (judgeRecyclerView()) {
                return@onClickNew
            }
            // The tickets dialog is created on first use and then reused.
            if (eggTicketsFragment == null)
                eggTicketsFragment = EggTicketsFragment()
            eggTicketsFragment?.show(requireActivity().supportFragmentManager, "EggTicketsFragment")
        }
        tv_hammer.onClickNew {
            playAudio(BusiConstant.EggVoiceKey.CLICK)
            if (judgeRecyclerView()) {
                return@onClickNew
            }
            val bundle = Bundle()
            val rankingUrl = viewModel?.rankingUrl
            // Without a non-blank ranking URL the tap does nothing beyond the click sound.
            if (rankingUrl.isNullOrBlank()) {
                return@onClickNew
            }
            bundle.putString(BusiConstant.PUSH_URL, rankingUrl)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            (activity as? BaseActivity)?.jump(PushWebActivity::class.java, bundle = bundle)
        }
        tv_hit.onClickNew {
            playAudio(BusiConstant.EggVoiceKey.CLICK)
            if (judgeRecyclerView()) {
                return@onClickNew
            }
            // Hands the current hitCount to the adapter and redraws the rows before the list
            // slides open.
            eggAdapter?.num = hitCount
            eggAdapter?.notifyDataSetChanged()
            showRecyclerView()
        }
        constraintLayout.onClickNew {
            if (judgeRecyclerView()) {
                return@onClickNew
            }
        }
        tv_recharge.onClickNew {
            playAudio(BusiConstant.EggVoiceKey.CLICK)
            // 点击充值
            if (judgeRecyclerView()) {
                return@onClickNew
            }
            // Recharge is triggered through the same notEnoughBalance LiveData on the player view
            // model that the insufficient-balance observer above feeds.
            playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean("", null, 0, false, null)
        }
        iv_explain.onClickNew {
            // Opens the rule page through ARouter only when ruleUrl is non-empty.
            val url = viewModel?.ruleUrl ?: ""
            if (url.isNotEmpty()) {
                ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                        .withString(BusiConstant.PUSH_URL, url)
                        .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        .navigation()
            }
        }
        btn_action.onClickNew {
            playAudio(BusiConstant.EggVoiceKey.CLICK)
            if (judgeRecyclerView()) {
                return@onClickNew
            }
        }


    }

    /**
     * Smashes an egg. It does nothing while the list is open or any broken overlay is still
     * showing. It then picks the animation by egg and hitCount, plays the break sound, sends the
     * request and closes the result gate. For example, hitCount 5 on jl uses JLFIVE, BREAKFIVE and
     * a 4000 ms delay, while hitCount 1 uses JLONE, BREAKONE and 2000 ms.
     */
    internal fun zadan(showView: SimpleDraweeView, view: View, type: String) {
        if (judgeRecyclerView()) {
            return
        }
        //前面一个蛋正在播放碎裂动画就不让再点了
        if (sdv_yl_broken.isVisible || sdv_bwl_broken.isVisible || sdv_jl_broken.isVisible) {
            return
        }
        showView.show()
        val path: String = when (view) {
            sdv_egg_jl -> if (hitCount > 4) {
                //播放连砸5次以上的动画
                "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.JLFIVE}"
            } else {
                "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.JLONE}"
            }
            // For bwl, missing process info selects a SUPER_BWL file by hitCount. An opened secret
            // area selects SECRET_BWL_1 whatever the count, and otherwise BWLFIVE or BWLONE is
            // used.
            sdv_egg_bwl -> {
                val info = playerDinosaurViewModel?.secretAreaResult?.value
                if (viewModel?.bwlProcessInfo == null) {
                    if (hitCount > 4) {
                        //巨兽
                        "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.SUPER_BWL_2}"
                    } else {
                        "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.SUPER_BWL_1}"
                    }
                } else if (info?.opened == true) {
                    "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.SECRET_BWL_1}"
                } else if (hitCount > 4) {
                    //播放连砸5次以上的动画
                    "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.BWLFIVE}"
                } else {
                    "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.BWLONE}"
                }
            }
            else -> if (hitCount > 4) {
                //播放连砸5次以上的动画
                "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.YLFIVE}"
            } else {
                "${FileUtils.getCachePath(requireContext())}${BusiConstant.EggConfig.FOLDER}/${BusiConstant.EggConfig.YLONE}"
            }
        }
        val delayTime = if (hitCount > 4) {
            //播放连砸5次以上的动画
            4000L
        } else {
            //播放连砸5次以内的动画
            2000L
        }

        val soundLabel = if (hitCount > 4) {
            //连砸5下以上
            BusiConstant.EggVoiceKey.BREAKFIVE
        } else {
            //连砸5下以内
            BusiConstant.EggVoiceKey.BREAKONE
        }
        playAudio(soundLabel)
        val file = File(path)
        // The tapped egg view is hidden once the break animation finishes rendering, and
        // quickStart shows it again later.
        ImageUtils.showAnimator(showView, file, 1, onRendererFinished = {
            view.hide()
        })
        viewModel?.luckyDinosaurEgg(EggResultForm(playerViewModel?.programId, type, hitCount))
        // While the gate is false, showResult returns early and the result waits in eggResult.
        showResultAble = false
        //延迟之后允许播放结果页面
        val observable = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.bindUntilEvent(this@DinosaurFragment, FragmentEvent.DESTROY)
                .subscribe {
                    // Reopening the gate triggers showResult through the delegate, then
                    // resultQuickStart handles a pending quick-start or error flag.
                    showResultAble = true
                    resultQuickStart()
                }
    }

    /**
     * 使用soundId 播放音频
     */
    internal fun playAudio(key: String) {
        // Plays nothing before CREATED or while muted. The BG sample loops indefinitely (-1) and
        // every other sample plays once at 0.8 volume. Each play overwrites the stored stream id
        // for its key, and an unloaded key plays nothing.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
            return
        if (iv_music.isSelected) {
            return
        }
        sp?.run {
            val id = soundIdMap[key]
            val loop = if (key == BusiConstant.EggVoiceKey.BG) -1 else 0
            id?.apply {
                val streamId = play(id, 0.8F, 0.8F, 1, loop, 1F)
                streamIdMap.put(key, streamId)
            }
        }
    }

    private fun pauseAudio() {
        // autoPause pauses every active stream of the pool.
        sp?.autoPause()
    }

    private fun pauseSingleAudio(key: String) {
        sp?.apply {
            // Pauses only the most recent stream started for this key.
            val id = streamIdMap[key]
            id?.let {
                sp?.pause(it)
            }
        }

    }

    private fun resumeAudio() {
        // autoResume restarts the paused streams. If BG never started, for instance because sound
        // was muted when it finished loading, it is started here.
        sp?.autoResume()
        if (streamIdMap[BusiConstant.EggVoiceKey.BG] == null) {
            playAudio(BusiConstant.EggVoiceKey.BG)
        }
    }

    private fun initEggListeners(view: View) {
        // Each egg is paired with its own broken overlay by comparing against the three egg views.
        val brokedView: SimpleDraweeView = when (view) {
            sdv_egg_jl -> sdv_jl_broken
            sdv_egg_bwl -> sdv_bwl_broken
            else -> sdv_yl_broken
        }
        view.onClickNew {
            // The click sound plays even when the tap is then ignored.
            playAudio(BusiConstant.EggVoiceKey.CLICK)
            //前面一个蛋正在播放碎裂动画就不让再点了
            if (brokedView.isVisible) {
                return@onClickNew
            }
            if (recycler_view.isVisible) {
                recycler_view.visibility = View.INVISIBLE
                return@onClickNew
            }
            // The smash runs only through showLoginDialogIfUnLogin. Every bwl branch calls zadan
            // with the same arguments, and zadan itself chooses the bwl animation.
            playerViewModel?.showLoginDialogIfUnLogin {
                if (view == sdv_egg_bwl) {
                    mIsClickBWLEgg = true
                    val info = playerDinosaurViewModel?.secretAreaResult?.value

                    if (info?.opened == true) {
                        val process = viewModel?.bwlProcessInfo
                        if (process != null) {
                            this@DinosaurFragment.zadan(brokedView, view, EggType.BWLEGG)
                        } else {
                            this@DinosaurFragment.zadan(brokedView, view, EggType.BWLEGG)
                        }
                    } else {
                        this@DinosaurFragment.zadan(brokedView, view, EggType.BWLEGG)
                    }
                } else {
                    mIsClickBWLEgg = false
                    val type = if (view == sdv_egg_jl) EggType.JLEGG else EggType.YLEGG
                    this@DinosaurFragment.zadan(brokedView, view, type)
                }
            }

        }
    }

    private fun showRecyclerView() {
        // The target height is read before the list is collapsed to 0, then the list is shown
        // after 100 ms while the animator grows it from 0 to that height. The list is hidden with
        // INVISIBLE, so it keeps its measured height.
        val height = recycler_view.height
        recycler_view.layoutParams.height = 0
        recycler_view.requestLayout()
        val observable = Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe {
                    recycler_view.show()
                }
        recyclerAnimator = ValueAnimator.ofInt(0, height)
        recyclerAnimator?.addUpdateListener {
            val value = it.animatedValue as? Int ?: return@addUpdateListener
            recycler_view.layoutParams.height = value
            recycler_view.requestLayout()
        }
        recyclerAnimator?.start()
    }

    private fun judgeRecyclerView(): Boolean {
        // Returns true when it closed the list, so callers treat that tap as consumed.
        if (recycler_view.isVisible) {
            recycler_view.visibility = View.INVISIBLE
            return true
        }
        return false
    }


    private fun sacleBrokenView(view: View) {
        // Sets the broken overlay to full screen width and a 17:25 height; on a 1080 px screen the
        // height is 1080 * 17 / 25 = 734 px after integer division.
        val lp = view.layoutParams
        lp.width = ScreenUtils.screenWidth
        lp.height = (lp.width * 17 / 25)
        sdv_jl_broken.requestLayout()
    }

    private fun showAnimator(interval: Long) {
        // Ticks immediately and then every interval ms until destroy, each tick calling showEgg;
        // separately, LONGVOICE plays once after 4 seconds.
        val inAlpha = Observable.interval(0, interval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        inAlpha.bindUntilEvent(this@DinosaurFragment, FragmentEvent.DESTROY)
                .subscribe {
                    showEgg()
                }
        Observable.timer(4, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            playAudio(BusiConstant.EggVoiceKey.LONGVOICE)
        }) { }
    }

    internal fun showEgg() {
        // If any egg is still visible the tick does nothing, so a new drop starts only after
        // resetView has hidden the eggs.
        if (sdv_egg_bwl.isVisible)
            return
        if (sdv_egg_jl.isVisible)
            return
        if (sdv_egg_yl.isVisible)
            return
        // Staggers the drops at 812, 1062 and 1375 ms.
        timerAnimatror(812, sdv_egg_yl, sdv_yl_base)
        timerAnimatror(1062, sdv_egg_bwl, sdv_bwl_base)
        timerAnimatror(1375, sdv_egg_jl, sdv_jl_base)
    }

    private fun timerAnimatror(timer: Long, view: View, base: View) {
        val inAlpha = Observable.timer(timer, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        inAlpha.bindUntilEvent(this@DinosaurFragment, FragmentEvent.DESTROY)
                .subscribe {
                    eggAnimator(view, base)
                }
    }

    private fun eggAnimator(view: View, base: View) {
        // The egg falls from -500 px to its place in 300 ms. When the fall ends its base is shown,
        // and an endless bob of ±5 px with a 3000 ms period starts; both animators are registered
        // for cancellation.
        val animator = ObjectAnimator.ofFloat(view, "translationY", -500f, 0f)
        addAnimator(animator)
        animator.apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                base.show()
                val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -5f, 0f, 5f, 0f)
                addAnimator(animator)
                animator.apply {
                    duration = 3000
                    interpolator = LinearInterpolator()
                    repeatCount = -1
                }
                animator.start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        animator.start()
        view.show()
    }

    private fun addAnimator(animator: ObjectAnimator) {
        // Registration is skipped before CREATED, and the Single is bound to DESTROY so nothing is
        // added after the fragment is destroyed.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
            return
        Single.just(animator)
                .bindUntilEvent(this@DinosaurFragment, FragmentEvent.DESTROY)
                .subscribe({
                    animatorList.add(it)
                }, {})
    }

    private fun View.scaleView() {
        // Scales size and all four margins by scaleRate; with rate 1.44, a 50 px top margin
        // becomes 72 px. Views whose params are not ConstraintLayout params are left unchanged.
        val lp = layoutParams as? ConstraintLayout.LayoutParams ?: return
        lp.width = (lp.width * scaleRate).toInt()
        lp.height = (lp.height * scaleRate).toInt()
        lp.leftMargin =(lp.leftMargin * scaleRate).toInt()
        lp.topMargin =(lp.topMargin * scaleRate).toInt()
        lp.rightMargin =(lp.rightMargin * scaleRate).toInt()
        lp.bottomMargin =(lp.bottomMargin * scaleRate).toInt()
        requestLayout()
    }

    private fun View.scaleViewEgg() {
        // Eggs keep their margins and only their width and height are scaled.
        val lp = layoutParams as? ConstraintLayout.LayoutParams ?: return
        lp.width = (lp.width * scaleRate).toInt()
        lp.height = (lp.height * scaleRate).toInt()
        requestLayout()
    }

    /**
     * 快速开始或出错时，恢复蛋的显示
     */
    internal fun resultQuickStart() {
        // Acts only when the gate is open and quickStart or dialogError is true. The work is
        // posted to the main thread, and both flags are reset to null so a later reopening of the
        // gate does not repeat it.
        if (!showResultAble) {
            return
        }
        if (viewModel?.quickStart?.value != true && viewModel?.dialogError?.value != true) {
            return
        }
        val observable = (Observable.just(1))
                .observeOn(AndroidSchedulers.mainThread())
        observable.bindUntilEvent(this@DinosaurFragment, FragmentEvent.DESTROY)
                .subscribe({
                    quickStart()
                    viewModel?.quickStart?.value = null
                    viewModel?.dialogError?.value = null
                }, {})
    }

    private fun quickStart() {
        // Shows all three eggs and hides the broken overlays; the bwl views are redrawn only when
        // the last smash was on bwl.
        sdv_egg_bwl.show()
        sdv_egg_jl.show()
        sdv_egg_yl.show()
        sdv_jl_broken.hide()
        sdv_bwl_broken.hide()
        sdv_yl_broken.hide()
        if (mIsClickBWLEgg) {
            setBWLViews(viewModel?.bwlProcessInfo)
        }
    }

}
