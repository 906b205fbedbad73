/*
 * Hosts a planet shooting game inside a dialog fragment. While no marker file shows that the
 * resource pack has been downloaded, the viewStatus observer forces VIEW_LOADING and
 * downloadPlanetResource fetches the pack. Once the pack is present, remoteResource skins the
 * views from local files and loads the sounds. Control then runs through one string, viewStatus on
 * the activity-scoped PlanetViewModel: its observer in initViewModel switches panels for the root,
 * attack and casual states, while StartView callbacks and many other LiveData observers turn taps,
 * shots and results into view model calls and short-lived animations. Those animations add views
 * to con_view, remove them on end, and keep their AnimatorSets in lists so onDestroyView can
 * cancel them.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LevelListDrawable
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.StyleParam
import com.veldalin.lingmeng.common.bean.beans.HitPlanetBean
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.PlanetAttackBean
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualBean
import com.veldalin.lingmeng.common.bean.beans.PlanetHomeBean
import com.veldalin.lingmeng.common.bean.beans.TopUserInfo
import com.veldalin.lingmeng.common.bean.beans.UseWeaponResult
import com.veldalin.lingmeng.common.bean.beans.Weapon
import com.veldalin.lingmeng.common.bean.beans.WeaponCountBean
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.interfaces.EventListener
import com.veldalin.lingmeng.common.interfaces.OnEventAttachListener
import com.veldalin.lingmeng.common.net.download.DownloadListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.DownloadUtils
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.common.widgets.EventConstraintLayout
import com.veldalin.lingmeng.common.widgets.EventRecyclerView
import com.veldalin.lingmeng.common.widgets.TurnLayoutManager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.AttackRecordContentAdapter
import com.veldalin.lingmeng.lmcore.adapter.PlanetGunAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.AttackScrollFrameLayout
import com.veldalin.lingmeng.lmcore.basic.widgets.ScrollFrameLayout
import com.veldalin.lingmeng.lmcore.basic.widgets.StopListener
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.widget.AwardForGoldView
import com.veldalin.lingmeng.lmcore.widget.BombListener
import com.veldalin.lingmeng.lmcore.widget.GradientTextView
import com.veldalin.lingmeng.lmcore.widget.HideGunSwitchListener
import com.veldalin.lingmeng.lmcore.widget.LevelImageView
import com.veldalin.lingmeng.lmcore.widget.PlanetCountLinearLayout
import com.veldalin.lingmeng.lmcore.widget.ShootListener
import com.veldalin.lingmeng.lmcore.widget.ShowConfirmListener
import com.veldalin.lingmeng.lmcore.widget.StartView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_star.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageURI
import org.jetbrains.anko.textColor

/**
 * Lays itself out from fragment_star. Both entry points, initViews on first creation and
 * reCoverView afterwards, call remoteResource before initViewModel, so mDownloadSuccess is already
 * set when the observers and the mode-entry check run.
 */
class PlanetFragment : BaseDialogFragment() {

    /**
     * Created on the first call to downloadPlanetResource and reused after that. Its loading flag
     * is the only thing that stops a second download from starting while one is running.
     */
    private var dUtils: DownloadUtils? = null

    /**
     * Pending timer that hides the gun wheel. hideGunSwitchTime disposes the previous timer before
     * it starts a new one, so only the latest call decides when the wheel disappears.
     */
    private var mHideDisposable: Disposable? = null
    /**
     * Timer that hides the max-award bubble five seconds after showMaxAward. It is replaced the
     * same way as mHideDisposable.
     */
    private var mMaxAwardDisposable: Disposable? = null
    /**
     * The 30-second casual-mode countdown. showExitDialofFragment treats a non-null, undisposed
     * value as meaning a casual round is running and asks with RELAXATION_CLOSE. The VIEW_ROOT
     * branch disposes it.
     */
    private var mRelaxationCountDownDisposable: Disposable? = null

    /**
     * Only one award view fades at a time, because showAwardView cancels the previous animator
     * first. ValueAnimator.cancel also dispatches onAnimationEnd, so the cancelled view is still
     * removed from con.
     */
    private var mShowAnimator: ObjectAnimator? = null
    /**
     * Created on the first tap of the score area in attack mode and shown again on later taps, so
     * the bag keeps a single instance.
     */
    private var mAttackBagFragment: AttackBagFragment? = null

    /**
     * Created with RELAXATION_AWARD the first time a casual countdown runs down to zero, then
     * reused for every later round.
     */
    private var mRelaxationAwardFragment: RelaxationAwardFragment? = null
    /**
     * Same fragment class, created with LUCKY_AWARD. showStar shows it 2.4 s after the
     * lucky-planet bomb animation starts.
     */
    private var mLuckyAwardFragment: RelaxationAwardFragment? = null
    private var mRelaxationBagFragment: RelaxationBagFragment? = null

    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Landing point for flying coins, beans and energy cards: the horizontal centre and top of
     * iv_bag. It is filled lazily the first time an animation needs it, and x == 0f is read as
     * "not measured yet".
     */
    private var mGoldTargetPoint: PointF = PointF()
    /**
     * Animator sets that may still be running. Each method that adds one first drops the sets
     * whose isStarted is false, so the list holds roughly the live animations. onDestroyView
     * cancels every set in it.
     */
    private val mSetList = ArrayList<AnimatorSet>()
    /**
     * Gap between coin cells in the rain-area sizes of playGoldAnimation and showAttackCountView.
     * Nothing shown assigns it, so it enters those sums as 0.
     */
    private var mGlodMargin = 0
    /**
     * Built in initViews but attached to recycler_gun only in initWeaponRecyclerView.
     * computeCenterWeaponPosition and computeTargetPosition read visible positions from it, and
     * both fall back when it is null.
     */
    private var mTurnLayoutManager: TurnLayoutManager? = null
    /**
     * SoundPool created by initSp each time remoteResource finds the resources present, and
     * released in onDestroyView.
     */
    private var sp: SoundPool? = null
    /**
     * Maps a sound key such as BUTTON or SHOOT_XWP to the id that SoundPool.load returned. Keys
     * whose file was missing are never added, so playAudio skips them silently.
     */
    private var soundIdMap: HashMap<String, Int> = HashMap()
    /**
     * Maps a sound key to the stream id of its most recent play, for pauseSingleAudio. It is
     * written from an io thread in playAudio, which is why every access is synchronized on the
     * map.
     */
    private var streamIdMap: HashMap<String, Int> = HashMap()
    /**
     * One frame drawable per weapon type, each built the first time showBombAnimator needs it and
     * reused for every later explosion of that type.
     */
    private var mBombBnqLevelListDrawable: LevelListDrawable? = null
    private var mBombJnpLevelListDrawable: LevelListDrawable? = null
    private var mBombXwpLevelListDrawable: LevelListDrawable? = null
    private var mBombZzjgLevelListDrawable: LevelListDrawable? = null

    var mPlanetViewModel: PlanetViewModel? = null

    /**
     * Rain areas above the left planet, the main planet and the right planet, plus the area used
     * by showAttackCountView. Each is measured on first use, when left is still 0, and then kept
     * fixed, so they rely on the layout being final by the first hit.
     */
    private val mDeathRect = Rect()
    private val mMainRect = Rect()
    private val mIceRect = Rect()
    private val mAttackRect = Rect()
    /**
     * Frame files for the default explosion. Index i becomes drawable level i + 1, and the list
     * size sets the animation length at 50 ms per frame: 2 frames give 100 ms, while the six-frame
     * ZZJG list gives 300 ms.
     */
    private val mBombBnqArray: List<String> = arrayListOf(
        "bomb_blaster_one.png",
        "bomb_blaster_two.png"
    )
    private val mBombJnpArray = arrayListOf(
        "bomb_jnp_one.png",
        "bomb_jnp_two.png",
        "bomb_jnp_three.png",
        "bomb_jnp_four.png"
    )
    private val mBombXwpArray = arrayListOf(
        "bomb_xwp_one.png",
        "bomb_xwp_two.png",
        "bomb_xwp_three.png",
        "bomb_xwp_four.png"
    )
    private val mBombZzjgArray = arrayListOf(
        "bomb_zzjg_one.png",
        "bomb_zzjg_two.png",
        "bomb_zzjg_three.png",
        "bomb_zzjg_four.png",
        "bomb_zzjg_five.png",
        "bomb_zzjg_six.png"
    )

    /**
     * Width of the game area in px. initViews uses the screen width, halved when the screen is
     * wider than it is tall: 2400 × 1080 gives 1200, while 1080 × 2400 keeps 1080. Every
     * width-derived size (rings, planet, progress bar, touch gate) scales from it.
     */
    private var mUseWidth = 1

    /**
     * Level image views of the displayed gun barrels
     */
    private var viewList = arrayListOf<LevelImageView>()

    /**
     * Adapter of the gun wheel. Its mSelectPosition holds an adapter position far from zero, and
     * the weapon is always found with position % data.size.
     */
    private val mPlanetGunAdapter = PlanetGunAdapter()

    /**
     * Side of one coin cell in the rain areas. mBombBorder is the explosion view's side, used to
     * centre that view on the hit point.
     */
    private val mAnimatorBorder = DensityUtils.dp2px(30F)
    private val mBombBorder = DensityUtils.dp2px(46F)

    private val mAttackRecordContentAdapter = AttackRecordContentAdapter()

    /**
     * Set inside the countdown once the value 0 is emitted. doFinally reads it to tell a round
     * that ran out from one that was disposed early.
     */
    private var mCountDownFinish = false

    // Whether the remote image resources have finished downloading
    private var mDownloadSuccess = false

    /**
     * Coins per row in playGoldAnimation: with five coins, ceil(5 / 4) gives two rows.
     */
    private val countPerRow = 4
    /**
     * Holds the four corner slide animations and the per-second countdown scale sets of the casual
     * intro. It is cleared after the last countdown step and cancelled in onDestroyView.
     */
    private val mRelaxationSetList = ArrayList<AnimatorSet>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_star
    }

    /**
     * Runs when the dialog is brought back instead of created. It re-checks the resource marker,
     * registers the observers again and resets to the root view. Then, only if the resources are
     * present, it consumes the one-shot mGoUseFlag to jump straight into casual or attack mode,
     * clearing the flag so the jump happens once.
     */
    override fun reCoverView() {
        super.reCoverView()
        remoteResource()
        initViewModel()
        // When resources are missing, the viewStatus observer turns this VIEW_ROOT into
        // VIEW_LOADING, which starts the download. When they are present, it refreshes the root
        // data.
        mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
        if (mDownloadSuccess) {
            if (mPlanetViewModel?.mGoUseFlag == "VIEW_RELAXATION_READY") {
                mPlanetViewModel?.getCasualModeData()
            } else if (mPlanetViewModel?.mGoUseFlag ?: "" == "VIEW_ATTACK") {
                mPlanetViewModel?.planetAttackMode()
            }
            mPlanetViewModel?.mGoUseFlag = ""
        }
    }

    /*
     * This section of the PlanetFragment class holds the setup run when the
     * screen's views are first initialised, which sizes the layout, sets up the gun
     * wheel and wires up clicks, listeners and scroll handling. Members used here but
     * declared in other sections of the class:
     *
     * private fun scoreClick()
     * private fun remoteResource()
     * private fun showExitDialofFragment()
     * private fun showConfirmFragment()
     * private fun showCertainFragment(type: String)
     * private fun hideGunSwitchTime(delayTime: Long = 0L)
     * private fun showGunSwitchView(show: Boolean)
     * private fun updateCycleParams(view: View, ratio: Float)
     * private fun initRecordRecyclerView()
     * private fun showMaxAward(weapon: Weapon)
     * private fun computeCenterWeaponPosition(): Int
     * private fun initViewModel()
     * private fun showBombAnimator(point: PointF, weaponType: String?)
     * private fun transformPoint(oriPoint: PointF): PointF
     * private fun playAudio(key: String)
     */
    /**
     * 初始化
     */
    override fun initViews() {
        // Called first so the loading UI or the skinned views are in place, and mDownloadSuccess
        // is known, before the mode-entry check further down.
        remoteResource()

        // Score text gradient: three colours placed at 10 %, 50 % and 90 % of the text, redrawn at
        // once with invalidate.
        view?.findViewById<GradientTextView>(R.id.tv_score)?.mColorArray = intArrayOf(GlobalUtils.formatColor("#FF8C37")
                , GlobalUtils.formatColor("#FFCE37")
                , GlobalUtils.formatColor("#FFFEB1"))
        view?.findViewById<GradientTextView>(R.id.tv_score)?.mPositionArray = floatArrayOf(0.1f, 0.5f, 0.9f)
        view?.findViewById<GradientTextView>(R.id.tv_score)?.invalidate()


        // The backdrop is 535 dp tall and exactly mUseWidth wide. The size is applied only when
        // the params are ConstraintLayout params.
        var layoutParams = view!!.findViewById<View>(R.id.view_bg).layoutParams
        val useParams = if (layoutParams is ConstraintLayout.LayoutParams) layoutParams else null
        useParams?.height = DensityUtils.dp2px(535f)
        var realUsedWidth = ScreenUtils.screenWidth
        if (realUsedWidth > ScreenUtils.screenHeight) {
            realUsedWidth /= 2
        }
        mUseWidth = realUsedWidth
        useParams?.width = realUsedWidth
        view!!.findViewById<View>(R.id.view_bg).layoutParams = useParams
        //设置不能滚动
        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).mTouchEnable = false

        // The wheel's layout manager is only constructed here. initWeaponRecyclerView checks
        // recycler_gun.layoutManager to tell the first weapon load (attach everything) from later
        // ones (only reselect).
        mTurnLayoutManager = TurnLayoutManager(context, Gravity.END, RecyclerView.HORIZONTAL, 240, 170, true)

        //设置对应的字体
        view!!.findViewById<TextView>(R.id.tv_best_score).setMyTypeface()

        initViewModel()
        //同步是否已同意消费确认
        view?.findViewById<StartView>(R.id.startDemoView)?.mAgreeConfirm = SharedPreferencesUtils.getBoolean("CONFIRM_CONSUME", false)

        // The scroll area gets the same width as the game area, so the gesture range matches the
        // half-width layout on wide screens.
        initRecordRecyclerView()
        // 设置滑动作用范围
        var innerParams = view!!.findViewById<View>(R.id.view_scroll).layoutParams
        innerParams.width = mUseWidth
        view!!.findViewById<View>(R.id.view_scroll).layoutParams = innerParams
        // Same mode-entry sequence as reCoverView: the root state is pushed first, and the pending
        // mGoUseFlag is applied only when resources are already present. When the download is
        // still needed, downloadPlanetResource applies the flag after it succeeds.
        mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
        //需要进入到屏幕
        if (mDownloadSuccess) {
            if (mPlanetViewModel?.mGoUseFlag == "VIEW_RELAXATION_READY") {
                //需要进入试用模式
                mPlanetViewModel?.getCasualModeData()
            } else if (mPlanetViewModel?.mGoUseFlag == "VIEW_ATTACK") {
                //需要进入攻击模式
                mPlanetViewModel?.planetAttackMode()
            }
            mPlanetViewModel?.mGoUseFlag = ""
        }

        view!!.findViewById<View>(R.id.view_shade).onClickNew {
            //防止误点
        }
        // Back arrow behaviour depends on the state. From casual-ready it returns to root
        // directly. From attack it asks with LUCKY_BACK when the lucky mode is on, otherwise it
        // returns to root. From a running casual round it asks with RELAXATION_BACK. In any other
        // state the tap only plays the click sound.
        view!!.findViewById<LinearLayout>(R.id.ll_close).onClickNew {
            playAudio("BUTTON")
            if (mPlanetViewModel?.viewStatus?.value == "VIEW_RELAXATION_READY") {
                //准备状态
                mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
            } else if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
                if (mPlanetViewModel?.luckyModel == true) {
                    showCertainFragment("LUCKY_BACK")
                } else {
                    //直接改变状态
                    mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
                }
            } else if (mPlanetViewModel?.viewStatus?.value == "VIEW_RELAXATION") {
                showCertainFragment("RELAXATION_BACK")
            }
        }
        // Casual mode is requested with the player's programId, or 0 without a player view model.
        // Its data comes back through planetCasualBeanData and mTopUserInRelaxation, and
        // viewStatus changes are left to the view model.
        view!!.findViewById<ImageView>(R.id.iv_relaxation).onClickNew {
            playAudio("BUTTON")
            mPlanetViewModel?.getCasualModeData(mPlayerViewModel?.programId
                    ?: 0)
        }
        view!!.findViewById<ImageView>(R.id.iv_attack).onClickNew {
            playAudio("BUTTON")
            mPlanetViewModel?.planetAttackMode()
        }
        // The rule page opens in PushWebActivity through ARouter, with the URL from the home data.
        // It receives an empty URL if the home data has not arrived yet.
        view!!.findViewById<ImageView>(R.id.iv_rule).onClickNew {
            playAudio("BUTTON")
            val ruleUrl = mPlanetViewModel?.homeBeanData?.value?.ruleUrl ?: ""
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, ruleUrl)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .with(bundle)
                    .navigation()
        }
        view!!.findViewById<ImageView>(R.id.iv_list).onClickNew {
            playAudio("BUTTON")
            val ruleUrl = mPlanetViewModel?.homeBeanData?.value?.rankUrl ?: ""
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, ruleUrl)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .with(bundle)
                    .navigation()
        }
        // This ranking entry reads rankUrl from the attack bean. The three ranking entries below
        // read it from the home data instead.
        view!!.findViewById<View>(R.id.view_aggressiveness_two).onClickNew {
            playAudio("BUTTON")
            val ruleUrl = mPlanetViewModel?.mPlanetAttackBean?.value?.rankUrl ?: ""
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, ruleUrl)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .with(bundle)
                    .navigation()
        }
        view!!.findViewById<View>(R.id.view_aggressiveness).onClickNew {
            playAudio("BUTTON")
            val ruleUrl = mPlanetViewModel?.homeBeanData?.value?.rankUrl ?: ""
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, ruleUrl)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .with(bundle)
                    .navigation()
        }
        view!!.findViewById<View>(R.id.view_cp).onClickNew {
            playAudio("BUTTON")
            val ruleUrl = mPlanetViewModel?.homeBeanData?.value?.rankUrl ?: ""
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, ruleUrl)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .with(bundle)
                    .navigation()
        }
        view!!.findViewById<View>(R.id.view_relaxation_start).onClickNew {
            playAudio("BUTTON")
            //开始体验模式
            mPlanetViewModel?.startCasual(mPlayerViewModel?.programId ?: 0)
        }
        // Guests get the login dialog. Registered users trigger the recharge prompt by posting an
        // empty NotEnoughBalanceBean to the player view model, whose observer is outside this
        // class.
        view!!.findViewById<LinearLayout>(R.id.view_mengdou).onClickNew {
            playAudio("BUTTON")
            if (!SessionUtils.isRegUser) {
                showLoginDialogFragment()
                return@onClickNew
            }
            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean("", null, 0L, false)
        }
        // Called by StartView when a shot lands. The point is moved into parent coordinates and an
        // explosion is drawn, with BNQ frames when weaponType is null. In attack mode the result
        // is fetched with popupResult(shootTime). Otherwise only the player's own shots (owner)
        // add to the planet's count via addCount.
        view!!.findViewById<StartView>(R.id.startDemoView).mBombListener = object : BombListener {
            override fun bombEvent(point: PointF, attack: Boolean, owner: Boolean, planetType: String, weaponType: String?, shootTime: Long) {
                val dealPoint = transformPoint(point)
                showBombAnimator(dealPoint, weaponType ?: "BNQ")
                if (attack) {
                    //攻击模式
                    mPlanetViewModel?.popupResult(shootTime)
                } else {
                    if (owner) {
                        //技能结果
                        mPlanetViewModel?.addCount(planetType)
                    }
                }
            }
        }
        view!!.findViewById<StartView>(R.id.startDemoView).mHideGunSwitchListener = object : HideGunSwitchListener {
            override fun hideGunSwitch() {
                if (view!!.findViewById<View>(R.id.view_gun_switch).visibility == View.VISIBLE) {
                    //隐藏切枪
                    hideGunSwitchTime(0)
                }
            }
        }
        view!!.findViewById<StartView>(R.id.startDemoView).mShowConfirmListener = object : ShowConfirmListener {
            override fun showConfirm() {
                showConfirmFragment()
            }

        }
        // In attack mode the weapon charged is the one in mCurrentWeapon, not the weaponType
        // argument. If none is set, the bare return leaves shoot entirely, so no sound plays
        // either. The sound key follows the argument, and any unknown type uses SHOOT_BNQ.
        view!!.findViewById<StartView>(R.id.startDemoView).mShootListener = object : ShootListener {
            override fun shoot(attack: Boolean, weaponType: String, shootTime: Long) {
                if (attack) {
                    mPlanetViewModel?.run {
                        useWeapon(mCurrentWeapon?.value?.weaponType ?: return, shootTime)
                    }
                }
                val shootKey = when (weaponType) {
                    "XWP" -> "SHOOT_XWP"
                    "ZZJG" -> "SHOOT_ZZJG"
                    "JNP" -> "SHOOT_JNP"
                    else -> "SHOOT_BNQ"
                }
                playAudio(shootKey)
            }

        }
        // A tap on the root layout outside the game views runs the same exit flow as the back key.
        view!!.findViewById<EventConstraintLayout>(R.id.con).onClickNew {
            showExitDialofFragment()
        }
        view!!.findViewById<ImageView>(R.id.iv_award_assistant).onClickNew {
            val fragment = AwardAssistantFragment.newInstance(view!!.findViewById<View>(R.id.view_shade).height)
            fragment.show(childFragmentManager, "AwardAssistantFragment")
        }
        // Gates touches on the wheel. Only in attack mode, and only for a touch within 200 px of
        // the horizontal centre and at or below the top of StartView's gun-bottom rect, is
        // recycler_gun given touches. With mUseWidth 1080 that means x from 340 to 740.
        // showGunSwitchView(false) takes touches away again.
        view!!.findViewById<EventConstraintLayout>(R.id.con).mOnEventAttachListener = object : OnEventAttachListener {
            override fun attachEvent(ev: MotionEvent?) {
                if (ev == null) {
                    return
                }
                if (view!!.findViewById<StartView>(R.id.startDemoView).mAttack) {
                    val inner = Math.abs(ev.x - mUseWidth / 2) <= 200
                    val bottomInner = view!!.findViewById<StartView>(R.id.startDemoView).mGunBottomRect.top <= ev.y
                    if (inner && bottomInner) {
                        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).mTouchEnable = true
                    }
                }
            }
        }
        // When the scrolling banner stops, the banner strip is hidden and, in casual states, the
        // light-gun icon returns. This is the reverse of the mPlanetCasualCardGetBean observer,
        // which shows the strip and hides the icon.
        view!!.findViewById<ScrollFrameLayout>(R.id.sfl).mStopListener = object : StopListener {
            override fun stopListener() {
                view!!.findViewById<HorizontalScrollView>(R.id.hsv).hide()
                val mode = mPlanetViewModel?.viewStatus?.value
                if (mode == "VIEW_RELAXATION" || mode == "VIEW_RELAXATION_READY" || mode == "VIEW_RELAXATION_READY") {
                    view!!.findViewById<SimpleDraweeView>(R.id.iv_light_gun).show()
                }
            }
        }
        // Ignored while touches are gated off. A finger down opens the wheel, and lifting it
        // schedules the default three-second hide.
        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).mEventListener = object : EventListener {
            override fun onDispatch(ev: MotionEvent?) {
                if (view?.findViewById<EventRecyclerView>(R.id.recycler_gun)?.mTouchEnable != true) {
                    return
                }
                if (ev?.action == MotionEvent.ACTION_DOWN) {
                    //刚触摸的时候,显示切枪视图
                    showGunSwitchView(true)
                } else if (ev?.action == MotionEvent.ACTION_UP) {
                    hideGunSwitchTime()
                }
            }
        }
        // Runs after the snap helper settles the wheel. The centred item becomes the selection and
        // its maximum award is shown, with the weapon at position % size. The old item's highlight
        // is removed and the new one highlighted, but only for views still laid out. While
        // scrolling, mShowGunWhenAttack is cleared, and the hide timer sets it back.
        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideGunSwitchTime()
                    val position = computeCenterWeaponPosition()
                    val beforePosition = mPlanetGunAdapter.mSelectPosition
                    mPlanetGunAdapter.mSelectPosition = position
                    mPlanetGunAdapter.data?.let {
                        if (it.isNotEmpty()) {
                            val weapon = it[position % (it.size)]
                            showMaxAward(weapon)
                        }
                    }

                    mTurnLayoutManager?.findViewByPosition(beforePosition)?.let {
                        mPlanetGunAdapter.showOrHide(false, it, beforePosition)
                    }
                    mTurnLayoutManager?.findViewByPosition(position)?.let {
                        mPlanetGunAdapter.showOrHide(true, it, position)
                    }
                } else {
                    view?.findViewById<StartView>(R.id.startDemoView)?.mShowGunWhenAttack = false
                }
            }
        })
        // Both score areas open the bag. view_score_touch is skipped while the wheel is open, so
        // taps on the wheel do not reach it.
        view!!.findViewById<View>(R.id.view_score).onClickNew {
            scoreClick()
        }
        view!!.findViewById<View>(R.id.view_score_touch).onClickNew {
            //切枪视图未显示时才响应
            if (view!!.findViewById<View>(R.id.view_gun_switch).visibility != View.VISIBLE) {
                scoreClick()
            }
        }

        //中点横坐标
        val middleX = (mUseWidth / 2).toFloat()
        //中点纵坐标
        val globalTop = DensityUtils.dp2px(54).toFloat()
        // Planet centre for StartView. The planet is a square of side mUseWidth − 2 × 54 dp (the
        // same size showStar gives sdv_earth), offset by view_earth's top margin. At density 3 and
        // width 1080: (1080 − 324) / 2 = 378 px, plus the margin.
        val middleY = (mUseWidth - globalTop * 2) / 2 + ((view!!.findViewById<View>(R.id.view_earth).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0)
        view!!.findViewById<StartView>(R.id.startDemoView).middlePoint.set(middleX, middleY)


        //修改一下手枪周边圆圈的宽度
        updateCycleParams(view!!.findViewById<View>(R.id.view_inside), 0.65466666f)
        updateCycleParams(view!!.findViewById<View>(R.id.view_outside), 0.6853333f)
    }

    /**
     * Opens the bag that matches the mode. A null state does nothing. VIEW_ATTACK opens the attack
     * bag. Every other state, root included, opens the casual bag, sized from view_shade's height
     * at first creation. Each fragment is created once and shown again after that.
     */
    private fun scoreClick() {

        playAudio("BUTTON")

        var tempVO = mPlanetViewModel?.viewStatus?.value
        if (null == tempVO) {

            return
        }
        if (tempVO == "VIEW_ATTACK") {
            var f = mAttackBagFragment
            if (f == null) {
                f = AttackBagFragment()
                mAttackBagFragment = f
            }
            //攻击背包
            f.show(childFragmentManager, "AttackBagFragment")
        } else {
            var f = mRelaxationBagFragment
            if (f == null) {
                f = RelaxationBagFragment.newInstance(view!!.findViewById<View>(R.id.view_shade).height)
                mRelaxationBagFragment = f
            }
            //休闲背包
            f.show(childFragmentManager, "RelaxationBagFragment")
        }
    }

    /**
     * 各种远程资源比如图片、动画等等
     */
    private fun remoteResource() {

        // Everything hinges on the marker file. When it is missing, a gradient bar and loading
        // texts are shown and StartView is hidden. When it is present, sounds load, the loading
        // views go, StartView gets its resources, and each background and icon is read from the
        // downloaded folder by file name. This runs on first creation, on recovery, and again
        // after a successful download.
        mDownloadSuccess = judgePlanetResource()
        if (!mDownloadSuccess) {
            // Five colour stops mirror around the middle, so the bar is lighter in its centre
            // band. The corner radius is 15 and the stroke 1 px.
            var list = intArrayOf(GlobalUtils.formatColor("#002F51"), GlobalUtils.formatColor("#307791"), GlobalUtils.formatColor("#7FFCFF"), GlobalUtils.formatColor("#307791"), GlobalUtils.formatColor("#002F51"))
            var gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, list)//create a Drawable
            gd.cornerRadius = 15f
            gd.setStroke(1, GlobalUtils.formatColor("#19A5B4"))
            view!!.findViewById<View>(R.id.view_loading_process).background = gd
            view!!.findViewById<View>(R.id.view_loading_process).show()
            view!!.findViewById<View>(R.id.view_loading).show()
            view!!.findViewById<TextView>(R.id.tv_loading).show()
            view!!.findViewById<TextView>(R.id.tv_process).show()
            view!!.findViewById<StartView>(R.id.startDemoView).hide()
        } else {
            // initSp runs before any skinning so playAudio has a SoundPool and loaded ids as soon
            // as the game views appear. A missing file only leaves that key silent.
            initSp()

            //资源已下载，执行以下统一的操作即可 view_loading_process,view_loading,tv_loading,tv_process
            view!!.findViewById<View>(R.id.view_loading_process).hide()
            view!!.findViewById<View>(R.id.view_loading).hide()
            view!!.findViewById<TextView>(R.id.tv_loading).hide()
            view!!.findViewById<TextView>(R.id.tv_process).hide()
            view!!.findViewById<StartView>(R.id.startDemoView).initResource()
            view!!.findViewById<StartView>(R.id.startDemoView).show()

            //设置背景图片
            view!!.findViewById<View>(R.id.view_aggressiveness_two).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_aggressiveness_no_owner.png"))
            view!!.findViewById<View>(R.id.view_aggressiveness).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_aggressiveness_owner.png"))
            view!!.findViewById<View>(R.id.view_best_score).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_best_score.png"))
            view!!.findViewById<View>(R.id.view_gun_switch).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_gun_switch.png"))
            view!!.findViewById<View>(R.id.view_inside).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_gun_switch_inside_circular.png"))
            view!!.findViewById<View>(R.id.view_outside).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_gun_switch_outside_circular.png"))
            view!!.findViewById<View>(R.id.view_light_gun).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_light_gun.png"))
            view!!.findViewById<View>(R.id.view_count_down_lucky).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_lucky_count_down.png"))
            view!!.findViewById<View>(R.id.view_count_down).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_count_down.png"))
            view!!.findViewById<View>(R.id.view_cp).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_cp.png"))
            view!!.findViewById<View>(R.id.view_score).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_score.png"))
            view!!.findViewById<View>(R.id.view_relaxation_start).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_relaxation_start.png"))
            view!!.findViewById<TextView>(R.id.tv_max_award).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_max_award.png"))

            //设置图片资源
            view!!.findViewById<ImageView>(R.id.iv_mengdou).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_mengdou_planet.png")))
            view!!.findViewById<ImageView>(R.id.iv_bag).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_bag.png")))
            view!!.findViewById<ImageView>(R.id.iv_cp_content).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_cp_content.png")))
            view!!.findViewById<ImageView>(R.id.iv_love).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_love.png")))
            view!!.findViewById<ImageView>(R.id.iv_relaxation).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("pic_relaxation_type.png")))
            view!!.findViewById<ImageView>(R.id.iv_attack).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("pic_attack_type.png")))
            view!!.findViewById<ImageView>(R.id.iv_rule).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_rule.png")))
            view!!.findViewById<ImageView>(R.id.iv_list).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_list.png")))
            view!!.findViewById<ImageView>(R.id.iv_bottom_left).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_bottom_left.png")))
            view!!.findViewById<ImageView>(R.id.iv_bottom_right).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_bottom_right.png")))
            view!!.findViewById<ImageView>(R.id.iv_top_left).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_top_left.png")))
            view!!.findViewById<ImageView>(R.id.iv_top_right).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_planet_top_right.png")))
            view!!.findViewById<ImageView>(R.id.iv_award_assistant).imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_award_assistant.png")))
            //动画计算坐标点
            view!!.findViewById<EventConstraintLayout>(R.id.con).post {

                // the view may already be gone when this runs
                val root = view ?: return@post
                val startDemoView = root.findViewById<StartView>(R.id.startDemoView) ?: return@post
                val sdvLeft = root.findViewById<SimpleDraweeView>(R.id.sdv_left)
                val sdvRight = root.findViewById<SimpleDraweeView>(R.id.sdv_right)

                startDemoView.leftPoint.set((sdvLeft.left + sdvLeft.width / 2).toFloat(), (sdvLeft.top - startDemoView.top + sdvLeft.height / 2).toFloat())

                startDemoView.rightPoint.set((sdvRight.left + sdvRight.width / 2).toFloat(), (sdvRight.top - startDemoView.top + sdvRight.height / 2).toFloat())

                startDemoView.invalidate()
            }

        }
    }

    /**
     * 星球游戏窗口
     */
        /**
         * 显示退出窗口
         */
        private fun showExitDialofFragment() {
            // Before the download finishes there is nothing to confirm except leaving, so a plain
            // alert is shown and its second callback dismisses this dialog. Otherwise the order
            // is: an attack with lucky mode on uses LUCKY_CLOSE, a live casual countdown uses
            // RELAXATION_CLOSE, and anything else uses CLOSE_GAME.
            if (!mDownloadSuccess) {
                //玩法未加载完成时弹窗确认后退出
                activity?.also {
                    MyAlertDialog(it).showAlertCustom("玩法正在加载中，离开后将重新加载", MyAlertDialog.MyDialogCallback({ }, { dismiss() }), true, "确定", true, "取消")
                }
                return
            }
            if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK" && mPlanetViewModel?.luckyModel == true) {
                showCertainFragment("LUCKY_CLOSE")
            } else if (mRelaxationCountDownDisposable != null && mRelaxationCountDownDisposable?.isDisposed == false) {
                showCertainFragment("RELAXATION_CLOSE")

            } else {
                showCertainFragment("CLOSE_GAME")
            }

        }

        /**
         * 改变武器样式
         * 如果不传入参数则设置空
         */
        private fun setWeaponData(weapon: Weapon? = null) {
            // Publishing to mCurrentWeapon makes its observer show the price when the weapon is
            // not null. StartView gets the weapon type, or "" for none, which every non-attack
            // state passes.
            mPlanetViewModel?.mCurrentWeapon?.value = weapon
            requireView().findViewById<StartView>(R.id.startDemoView).mWeaponType = weapon?.weaponType ?: ""
            requireView().findViewById<StartView>(R.id.startDemoView)?.invalidate()
        }

        /**
         * 显示弹出框
         */
        private fun showConfirmFragment() {
            // Tagged CONFIRM_CONSUME rather than PlanetExitFragment, so it can stand beside an
            // exit dialog.
            PlanetExitFragment.newInstance("CONFIRM_CONSUME").show(childFragmentManager, "CONFIRM_CONSUME")
        }

        /**
         * 显示确认退出弹出框
         */
        private fun showCertainFragment(type: String) {
            PlanetExitFragment.newInstance(type)?.show(childFragmentManager, "PlanetExitFragment")
        }

        /**
         * 显示获奖动画
         */
        private fun showAwardView() {
            //宽度
            val width = DensityUtils.dp2px(119f)
            // Places a 119 × 86 dp award view 50 px in from the right of the game area, with its
            // bottom at mid-screen. The alpha keyframes have 13 values, so 12 steps of about 417
            // ms: fade in over the first step, hold, fade out over the last. The view is removed
            // on end.
            val height = DensityUtils.dp2px(86f)
            val layoutParams = ViewGroup.LayoutParams(width, height)
            //准备数据
            val awardView = AwardForGoldView(requireContext())

            awardView.x = (mUseWidth - width - 50).toFloat()
            awardView.y = (ScreenUtils.getScreenHeight() / 2 - height).toFloat()
            awardView.alpha = 0f
            requireView().findViewById<EventConstraintLayout>(R.id.con).addView(awardView, layoutParams)
            //开启
            mShowAnimator?.cancel()
            mShowAnimator = ObjectAnimator.ofFloat(awardView, "alpha", 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f)
            mShowAnimator?.duration = 5000
            mShowAnimator?.interpolator = LinearInterpolator()
            mShowAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    requireView().findViewById<EventConstraintLayout>(R.id.con).removeView(awardView)
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })
            mShowAnimator?.start()
        }

        /**
         * 延时隐藏武器切换轮盘
         */
        private fun hideGunSwitchTime(delayTime: Long = 3L) {
            // Default is three seconds. When the timer fires, StartView is told to show the gun
            // again and the wheel closes, which commits the centred weapon. The timer is bound to
            // DESTROY_VIEW, and errors are swallowed by the empty consumer.
            mHideDisposable?.dispose()
            mHideDisposable = Observable.timer(delayTime, TimeUnit.SECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                System.currentTimeMillis()
                requireView().findViewById<StartView>(R.id.startDemoView)?.mShowGunWhenAttack = true
                showGunSwitchView(false)
            }, Consumer { })
        }

        /**
         * 显示武器切换轮盘
         */
        private fun showGunSwitchView(show: Boolean) {

            // Opening only reveals the wheel and its rings. Closing also removes touch, places the
            // gun and price once through computeTargetPosition, and sets the current weapon to the
            // item at mSelectPosition % count: with 1073741822 and four weapons, item 2.
            if (show) {//显示
                requireView().findViewById<View>(R.id.view_gun_switch).show()

                requireView().findViewById<View>(R.id.view_inside).show()
                requireView().findViewById<View>(R.id.view_outside).show()
                requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).alpha = 1f
            } else {
                //隐藏
                requireView().findViewById<View>(R.id.view_gun_switch).hide()

                requireView().findViewById<View>(R.id.view_inside).hide()
                requireView().findViewById<View>(R.id.view_outside).hide()
                requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).alpha = 0f
                //隐藏状态，就禁止触摸
                requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).mTouchEnable = false
                //设置当前选择的武器样式
                computeTargetPosition()
                val count = mPlanetGunAdapter.data.size

                setWeaponData(mPlanetGunAdapter.getItem((mPlanetGunAdapter.mSelectPosition) % count))
            }
        }


    /**
     * 根据比率设置view的宽高
     */
    private fun updateCycleParams(view: View, ratio: Float) {
        // Makes the view a square with side mUseWidth × ratio.
        val layoutParams = view.layoutParams
        val length = (mUseWidth * ratio).toInt()
        layoutParams.width = length
        layoutParams.height = length
        view.layoutParams = layoutParams
    }

    private fun initRecordRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_record_content).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_record_content).adapter = mAttackRecordContentAdapter
    }


    private fun initWeaponRecyclerView(list: MutableList<Weapon>) {
        // An empty weapon list is ignored, leaving the previous wheel as it was. The first
        // non-empty list installs the layout manager, the adapter and a LinearSnapHelper, so the
        // wheel always settles with one item centred. Later lists only refresh the data and the
        // default selection. Without a layout manager it returns before attaching anything.
        if (list.isEmpty()) {
            return
        }
        mPlanetGunAdapter.setNewData(list)
        if (requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).layoutManager != null) {
            showDefaultWeapon()
            return
        }
        requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).also {
            mTurnLayoutManager?.also { theLM ->
                it.layoutManager = theLM
            } ?: return
            it.adapter = mPlanetGunAdapter
            LinearSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.recycler_gun))
            //默认选中的武器
            showDefaultWeapon()
            return
        }
    }


    /**
     * 分为两种选择逻辑
     * 第一个逻辑，如果weaponList中存在默认武器，则使用默认武器
     * 第二个逻辑，如果没有默认的，那么则应该选择一个根据声金币最低的作为默认武器
     */
    private fun showDefaultWeapon() {
        // Picks the weapon whose type equals the saved default style, and the last one wins if
        // several match. Without a match it takes the cheapest by beans: with beans 30, 10, 20 the
        // first sets lowGold to 30, the second lowers it to 10, the third is skipped, giving index
        // 1. Once a free weapon sets lowGold to 0 no later weapon replaces it.
        var index = -1
        var bestGoldIndex = -1
        var lowGold = -1L
        /**
         * 默认选择的武器
         */
        val defWeapon = mPlanetViewModel?.mDefaultWeaponStyle
        mPlanetViewModel?.mPlanetAttackBean?.value?.also {
            it.weaponList?.also { list ->
                list.forEachIndexed { itemIndex, weapon ->
                    if (weapon.weaponType == defWeapon) {
                        index = itemIndex
                    } else {
                        if (lowGold < 0 || lowGold > 0 && weapon.beans < lowGold) {
                            lowGold = weapon.beans
                            bestGoldIndex = itemIndex
                        }
                    }
                }
                index = if (index < 0) bestGoldIndex else index
                // Moves the index into the same slot far from zero. With four weapons and index 2:
                // 1073741823 % 4 = 3, so 1073741823 − 3 + 2 = 1073741822, and 1073741822 % 4 = 2
                // still names the chosen weapon.
                index = 1073741823 - 1073741823 % list.size + index
                mPlanetGunAdapter.mSelectPosition = index
                if (list.isNotEmpty()) {
                    showMaxAward(list[(index) % list.size])
                }
                // If the chosen position is not centred, the wheel scrolls two items past it in
                // the direction of travel. The -1 that computeCenterWeaponPosition returns when
                // nothing is fully visible falls to the backward branch.
                val centerIndex = computeCenterWeaponPosition()
                if (index != centerIndex) {
                    if (index > centerIndex && centerIndex >= 0) {
                        requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).scrollToPosition(index + 2)
                    } else {
                        requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).scrollToPosition(index - 2)
                    }

                }
                return@also
            }

        }
    }



    /**
     * 显示选中的武器可获得的最高萌豆奖励，5秒后隐藏
     */
    private fun showMaxAward(weapon: Weapon) {
        // The prefix is four characters, so the colour span runs from index 4 over the digits of
        // maxAwardBeans: 5200 colours indices 4 to 8.
        requireView().findViewById<TextView>(R.id.tv_max_award).show()
        val msg = SpannableStringBuilder("最高可中${weapon.maxAwardBeans}\n萌豆礼物奖励")
        msg.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)), 4,
                weapon.maxAwardBeans.toString().length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_max_award).text = msg
        // The previous timer is dropped, so only the latest showMaxAward call decides when the
        // text hides.
        mMaxAwardDisposable?.dispose()
        mMaxAwardDisposable = Observable.timer(5, TimeUnit.SECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
        }, Consumer { })
    }

    //检查价格显示的位置
    private fun computeTargetPosition() {
        val tvPrice = this.requireView().findViewById<TextView>(R.id.tv_weapon_price)
        val lp = tvPrice.layoutParams as? ConstraintLayout.LayoutParams

        // A bottom margin of 0 means not placed yet, so this runs until one placement succeeds.
        // The gun position is the wheel's left/top plus the centred item's and its iv's offsets.
        // The price then sits 22 dp below StartView's gun rect. If the centred item is not laid
        // out, the margin stays 0 and the next close tries again.
        if ((lp?.bottomMargin ?: 0) == 0) {
            //初始化

            val position = computeCenterWeaponPosition()
            val linearLayoutManager = mTurnLayoutManager
            if (linearLayoutManager != null) {

                val topView = linearLayoutManager.findViewByPosition(position)

                if (topView != null) {
                    val iv = topView.findViewById<View>(R.id.iv)
                    if (iv != null) {

                        val left = this.requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).left + topView.left + iv.left
                        val top = this.requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).top + topView.top + iv.top
                        requireView().findViewById<StartView>(R.id.startDemoView).setBottomGunPosition(left, top)
                        //告诉View是攻击时显示枪
                        requireView().findViewById<StartView>(R.id.startDemoView).mShowGunWhenAttack=true
                        //调整价格显示的位置
                        val bottom = requireView().findViewById<StartView>(R.id.startDemoView).height - requireView().findViewById<StartView>(R.id.startDemoView).mGunBottomRect.bottom - DensityUtils.dp2px(22f)
                        lp?.bottomMargin = bottom.toInt()
                        requireView().findViewById<TextView>(R.id.tv_weapon_price)?.layoutParams = lp

                    }
                }
            }
        }
    }

    /**显示武器的价格*/
    private fun showWeaponPrice(weapon: Weapon) {
        // A weapon with bag stock shows the count and strikes the bean price through in grey,
        // since stock is used first. Without stock the count is hidden and the price is drawn
        // plain in white.
        requireView().findViewById<StartView>(R.id.startDemoView).mWeaponCardCount=weapon.bagCnt

        requireView().findViewById<TextView>(R.id.tv_weapon_price).text = "${weapon.beans}/个"
        requireView().findViewById<TextView>(R.id.tv_weapon_price).visibility = View.VISIBLE
        if (weapon.bagCnt > 0){
            requireView().findViewById<TextView>(R.id.tv_weapon_price).paint.flags=Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            requireView().findViewById<TextView>(R.id.tv_weapon_price).textColor = GlobalUtils.formatColor("#9DA8B6")
            requireView().findViewById<TextView>(R.id.tv_weapon_count).text="${weapon.bagCnt}"
            requireView().findViewById<TextView>(R.id.tv_weapon_count).visibility=View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.tv_weapon_count).inVisiable()
            requireView().findViewById<TextView>(R.id.tv_weapon_price).paint.flags=0
            requireView().findViewById<TextView>(R.id.tv_weapon_price).textColor = GlobalUtils.getColor(R.color.white)
        }
    }

    /**计算正中间武器的位置*/
    private fun computeCenterWeaponPosition():Int{
        // Takes the midpoint of the first and last fully visible positions, truncated: 1073741820
        // and 1073741824 give 1073741822. The sum is done in Double, so positions near the top of
        // the Int range cannot overflow. When no item is fully visible both are -1, giving -1.
        // Without a layout manager it returns 0.
        val mTurnLayoutManager1 = mTurnLayoutManager
        if (mTurnLayoutManager1!=null){
            val firstPosition = mTurnLayoutManager1.findFirstCompletelyVisibleItemPosition()

            val mTurnLayoutManager2 = mTurnLayoutManager
            if (mTurnLayoutManager2!=null){
                val finalPosition = mTurnLayoutManager2.findLastCompletelyVisibleItemPosition()

                logger.info("Planet weapon firstPosition = $firstPosition,finalPosition = $finalPosition")
                return (firstPosition/2.0+finalPosition/2.0).toInt()
            }

        }
        return 0
    }

    private fun initViewModel() {
        // Both view models are scoped to the activity, so child dialogs such as the bags and exit
        // dialogs see the same state. The observers are bound to this fragment. Many of them write
        // null back after handling a value, so a one-shot event is not acted on again when the
        // observers are registered anew in reCoverView.
        activity?.let {
            mPlanetViewModel = ViewModelProviders.of(it).get(PlanetViewModel::class.java)
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        mPlayerViewModel?.apply {
            balance_2?.observe(this@PlanetFragment, Observer {
                it ?: return@Observer
                requireView().findViewById<TextView>(R.id.tv_mengdou).text = StringHelper.formatNumber(it)
            })
        }

        mPlanetViewModel?.apply {
            backToRootState?.observe(this@PlanetFragment, Observer {
                // A true value returns to the root screen; null is written back so the same
                // request is not replayed.
                if (it == true) {
                    mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
                    mPlanetViewModel?.backToRootState?.value = null
                }
            })
        }

        mPlanetViewModel?.apply {
            // A close request dismisses this whole dialog, then the flag is reset to null.
            closeState?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    dismiss()
                    mPlanetViewModel?.closeState?.value = null
                }
            })
        }

        mPlanetViewModel?.apply {
            mShootParamsBean?.observe(this@PlanetFragment, Observer { bean ->
                bean ?: return@Observer
                // Each shot bean is drawn by StartView from location to targetLocation, with no
                // weapon type and 0 as the last argument.
                requireView().findViewById<StartView>(R.id.startDemoView).shoot(bean.location, null, bean.targetLocation, 0)
            })
        }
        //更新进度条
        mPlanetViewModel?.apply {
            progress?.observe(this@PlanetFragment, Observer { process ->
                process?.let {
                    // Bar width is 30 px plus a share of the usable track, which is the game width
                    // less 33 dp on each side and 30 px. At density 3, width 1080 and 50 %: 1080 −
                    // 198 − 30 = 852, so 30 + 426 = 456 px. The percentage label sits 3 dp after
                    // the bar's end.
                    val progressWidth = (mUseWidth - DensityUtils.dp2px(33) * 2).toFloat() - 30f;
                    val positionWidth = (30f + progressWidth * process / 100);
                    val vieProcess = requireView().findViewById<View>(R.id.view_loading_process)
                    val params = vieProcess.layoutParams
                    params.width = positionWidth.toInt()
                    val width = params.width
                    requireView().findViewById<View>(R.id.view_loading_process).layoutParams = params
                    val processText = requireView().findViewById<TextView>(R.id.tv_process)
                    val textParams = (processText.layoutParams as? ConstraintLayout.LayoutParams)
                    textParams?.leftMargin = width + DensityUtils.dp2px(3f)
                    requireView().findViewById<TextView>(R.id.tv_process).layoutParams = textParams
                    requireView().findViewById<TextView>(R.id.tv_process).text = "$process%"
                }
            })
        }

        //返回当前当前展示的view
        mPlanetViewModel?.apply {
            resultFragmentShowState?.observe(this@PlanetFragment, Observer {
                // False means a result dialog closed, so the view model may pop the next queued
                // result. The value is then reset to null.
                if (it == false) {
                    mPlanetViewModel?.popupFragmentResult()
                    mPlanetViewModel?.resultFragmentShowState?.value = null
                }
            })
        }

        //展示当前展示状态的View
        mPlanetViewModel?.apply {
            viewStatus?.observe(this@PlanetFragment, Observer { currentStatus ->
                currentStatus?.let {
                    //未下载成功拦截
                    if (!mDownloadSuccess) {
                        // While resources are missing, any state except VIEW_LOADING is turned
                        // into VIEW_LOADING and this pass stops. LiveData then delivers the new
                        // value to this same observer, whose loading branch starts the download.
                        if (mPlanetViewModel?.viewStatus?.value != "VIEW_LOADING") {
                            mPlanetViewModel?.viewStatus?.value = "VIEW_LOADING"
                            return@Observer
                        }
                    }
                    // Every state change refreshes the bag dot and, through mScoreRestData, the
                    // score text for the new mode.
                    showBagRedPointOrNot()
                    //刷新积分清空不恢复
                    mPlanetViewModel?.mScoreRestData?.value = true
                    // VIEW_ROOT is the lobby. It clears the last battle records, reloads the base
                    // data, stops the casual countdown and the view model's lucky and side timers,
                    // zeroes the scores, shows the mode buttons and balance, hides the score,
                    // close button, countdown, light gun, attack panel and animation layer, and
                    // draws the idle planets with no weapon.
                    when (it) {
                        "VIEW_ROOT" -> {
                            //清空上一次战斗结果
                            mAttackRecordContentAdapter.setNewData(null)
                            //刷新全部baseData
                            mPlanetViewModel?.getBaseData(mPlayerViewModel?.programId
                                    ?: 0)
                            //取消休闲模式倒计时任务
                            mRelaxationCountDownDisposable?.dispose()
                            //取消幸运星任务
                            mPlanetViewModel?.mLuckyDisposable?.dispose()
                            mPlanetViewModel?.mLeftDisposable?.dispose()
                            mPlanetViewModel?.mRightDisposable?.dispose()
                            resetScore()
                            //root view
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).show()
                            //休闲模式开始
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(false)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).hide()
                            showMengDouView(true)
                            showCountDown(false)
                            requireView().findViewById<View>(R.id.view_shade).show()
                            showLightGun(false)
                            showStar()
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            // StartView gets a smaller middle radius here than the 160f used in
                            // attack mode.
                            requireView().findViewById<StartView>(R.id.startDemoView).mMiddleRadius = 125f
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = true
                            setWeaponData(null)
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            //页面开启重置
                            requireView().findViewById<ConstraintLayout>(R.id.con_animation).hide()
                        }
                        "VIEW_ATTACK" -> {
                            // Attack mode zeroes the scores, loads the saved default weapon style
                            // that showDefaultWeapon matches against, and draws the planet with
                            // the current lucky and bomb flags. It opens the wheel and arms its
                            // three-second close, which commits the centred weapon.
                            resetScore()
                            //设置上一次的特殊武器面板
                            mPlanetViewModel?.mDefaultWeaponStyle = SharedPreferencesUtils.getString("DEFAULT_WEAPON_STYLE", "")
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(true)
                            showMengDouView(true)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).show()
                            showCountDown(false)
                            requireView().findViewById<View>(R.id.view_shade).hide()
                            showLightGun(false)
                            showStar(true, mPlanetViewModel?.luckyModel ?: false, mPlanetViewModel?.bomb
                                    ?: false)
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = true
                            requireView().findViewById<StartView>(R.id.startDemoView).mMiddleRadius = 160f
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).show()
                            showGunSwitchView(true)
                            hideGunSwitchTime()
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                        }
                        "VIEW_LOADING" -> {
                            // The loading screen uses a packaged backdrop, since downloaded images
                            // are not available yet. It hides the game chrome and asks for the
                            // download, which itself returns at once if one is already running.
                            requireView().findViewById<View>(R.id.view_bg).backgroundResource = R.mipmap.bg_planet_loading
                            showCountDown(false)
                            showLightGun(false)
                            showMengDouView(false)
                            showScoreView(false)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).hide()
                            downloadPlanetResource()
                        }
                        "VIEW_RELAXATION" -> {
                            // The running casual round hides the menus and the attack panel, shows
                            // the countdown and light gun, clears the weapon and record list, and
                            // starts the 30-second countdown that reports the round's end.
                            showStar()
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(true)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).show()
                            showMengDouView(true)
                            showCountDown(true)
                            requireView().findViewById<View>(R.id.view_shade).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            showLightGun(true)
                            setWeaponData(null)
                            startRelaxationCountDown()
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            mAttackRecordContentAdapter.setNewData(null)

                        }
                        "VIEW_RELAXATION_ANIMATION" -> {
                            // The casual intro hides the chrome and starts the corner and
                            // countdown animation. Its final step sets VIEW_RELAXATION by itself.
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(false)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).hide()
                            showMengDouView(false)
                            showCountDown(false)
                            startRelaxationAnimation()
                            requireView().findViewById<View>(R.id.view_shade).show()
                            showLightGun(true)
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            setWeaponData(null)
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            mAttackRecordContentAdapter.setNewData(null)
                        }
                        "VIEW_RELAXATION_READY" -> {
                            // Casual-ready shows the start panel over the shade with the score,
                            // close button and light gun, zeroes the scores, and clears the
                            // weapon, records and any leftover intro layer.
                            showStar()
                            resetScore()
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).show()
                            showScoreView(true)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).show()
                            showMengDouView(true)
                            showCountDown(false)
                            requireView().findViewById<View>(R.id.view_shade).show()
                            showLightGun(true)
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            setWeaponData(null)
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            mAttackRecordContentAdapter.setNewData(null)
                            //原有页面关闭
                            requireView().findViewById<ConstraintLayout>(R.id.con_animation).hide()
                        }
                    }
                }
            })
        }

        //当前扣子开关监听
        mPlanetViewModel?.apply {
            // A true value redraws the planet from the view model's lucky and bomb flags, but only
            // while attacking. The bomb timer in showStar sets this flag once the bomb finishes.
            mAttackStarSwitchData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
                        showStar(true, mPlanetViewModel?.luckyModel ?: false, mPlanetViewModel?.bomb
                                ?: false)
                    }
                    mPlanetViewModel?.mAttackStarSwitchData?.value = null
                }
            })
        }

        //监听武器行囊变化
        mPlanetViewModel?.apply {
            // Any change to the bag state refreshes the red dot, which only shows in attack mode.
            attackBagState?.observe(this@PlanetFragment, Observer {
                showBagRedPointOrNot()
            })
        }

        mPlanetViewModel?.apply {
            // Lets the view model trigger a sound by key; the key is cleared after playing so it
            // plays once.
            mAudioKeyData?.observe(this@PlanetFragment, Observer { key ->
                key?.let {
                    playAudio(it)
                    mPlanetViewModel?.mAudioKeyData?.value = null
                }
            })
        }
        //状态栏设置数据
        mPlanetViewModel?.apply {
            mPlanetAttackBean?.observe(this@PlanetFragment, Observer { bean ->
                bean?.let {
                    showAttackView(it)
                }
            })
        }
        //刷屏数据
        mPlanetViewModel?.apply {
            // Every template bean gets two yellow basic styles keyed by their placeholder text,
            // one for the nickname and one for the award-beans field. The beans are then appended
            // to the attack banner, and the value is cleared. The banner strip is revealed only
            // for a non-empty list.
            tplList?.observe(this@PlanetFragment, Observer { list ->
                list?.let {
                    if (list.isNotEmpty()) {
                        requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).show()
                    }
                    list.forEach { bean ->
                        val firstStyle = StyleParam().apply {
                            el = "\${nickname}"
                            styleType = "basic"
                            color = "#F7E230"
                        }
                        val lastStyle = StyleParam().apply {
                            el = "\${extMap.awardBeans}"
                            styleType = "basic"
                            color = "#F7E230"
                        }
                        val styleList = listOf(firstStyle, lastStyle)
                        bean.styleParamMap.putAll(styleList.map { it.el to it })
                    }
                    requireView().findViewById<AttackScrollFrameLayout>(R.id.asfl).addListData(it)
                    mPlanetViewModel?.tplList?.value = null
                }
            })
        }
        //弹幕数据
        mPlanetViewModel?.apply {
            // Each text is appended to the scrolling banner as a plain SpannableString, with no
            // colour spans.
            barrages?.observe(this@PlanetFragment, Observer { textList ->
                if (textList.isNullOrEmpty()) return@Observer
                textList.forEach {
                    requireView().findViewById<ScrollFrameLayout>(R.id.sfl).addText(SpannableString(it))
                }
            })
        }
        //攻击用户变化值
        mPlanetViewModel?.apply {
            // A new top attacker shows the owner panel, unless lucky or bomb mode suppresses it,
            // and fills in the avatar and name.
            mAttackTopUser?.observe(this@PlanetFragment, Observer { info ->
                info?.let {
                    showAttackUserView(true)
                    showAttackViewUser(info)
                }
            })
        }
        //伤害变化值
        mPlanetViewModel?.apply {
            // The damage total is written to both the owner panel and the no-owner panel,
            // whichever of them is visible.
            mAnchorDamageValue?.observe(this@PlanetFragment, Observer { value ->
                value?.let {
                    val damageCount = StringHelper.formatNumber(it)
                    requireView().findViewById<TextView>(R.id.tv_damage_count).text = damageCount
                    requireView().findViewById<TextView>(R.id.tv_damage_count_two).text = damageCount
                }
            })
        }
        //监听余额不足为相关情况
        mPlanetViewModel?.apply {
            // A shortfall from the game is turned into the shared recharge prompt, tagged PLANET
            // with the missing count, and then cleared.
            balanceNotEnoughCount?.observe(this@PlanetFragment, Observer { count ->
                count?.let {
                    mPlayerViewModel?.apply {
                        notEnoughBalance?.value = NotEnoughBalanceBean(content = RechargeRuleQueryForm.PLANET, beans = count)
                    }
                    mPlanetViewModel?.balanceNotEnoughCount?.value = null
                }
            })
        }
        //基础数据获取
        mPlanetViewModel?.apply {
            // Each new home data refreshes the root screen's pair panel and recommendation tags.
            homeBeanData?.observe(this@PlanetFragment, Observer { baseDate ->
                baseDate?.let {
                    showRootViewByBaseData(it)
                }
            })
        }

        //爆出随机卡状态
        mPlanetViewModel?.apply {
            planetCasualBeanData?.observe(this@PlanetFragment, Observer { bean ->
                bean ?: return@Observer
                showCasualModeView(bean)
            })
        }
        //刷新随机卡排行榜第一
        mPlanetViewModel?.apply {
            mTopUserInRelaxation?.observe(this@PlanetFragment, Observer { user ->
                showCasualTopUser(user)
            })
        }
        //打中奖励
        mPlanetViewModel?.apply {
            // A hit plays its coin, score and card animations once, then the bean is cleared.
            hitPlanetBean?.observe(this@PlanetFragment, Observer { bean ->
                bean?.let {
                    playGoldAnimation(it)
                    mPlanetViewModel?.hitPlanetBean?.value = null
                }
            })
            // Agreeing to the consume prompt is stored under CONFIRM_CONSUME, the same key
            // initViews reads, so the prompt stays skipped on later openings.
            mConsumeData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    SharedPreferencesUtils.commitBoolean("CONFIRM_CONSUME", true)
                    requireView().findViewById<StartView>(R.id.startDemoView)?.mAgreeConfirm = true
                }
            })
        }
        //攻击统计
        mPlanetViewModel?.apply {
            // Each weapon result shows its award, is appended to the record list, and that list
            // scrolls to its last row.
            mResultBean?.observe(this@PlanetFragment, Observer {
                it?.let {
                    showAttackResultByData(it)
                    mAttackRecordContentAdapter.addData(it)
                    requireView().findViewById<RecyclerView>(R.id.recycler_record_content).scrollToPosition(mAttackRecordContentAdapter.itemCount - 1)
                }
            })
        }
        //改变武器数量
        mPlanetViewModel?.apply {
            // Only beans with refresh set redraw the wheel, so the stock counts the adapter reads
            // are rebound.
            mWeaponCountBean?.observe(this@PlanetFragment, Observer {
                it?.let {
                    refreshCardCount(it)
                }
            })
        }
        //设置武器发射
        mPlanetViewModel?.apply {
            // Null weapons from setWeaponData are skipped here, so the price shown earlier stays
            // on screen.
            mCurrentWeapon?.observe(this@PlanetFragment, Observer {
                it?.let {
                    showWeaponPrice(it)
                }
            })
        }
        //设置血量
        mPlanetViewModel?.apply {
            mLuckyBloodCount?.observe(this@PlanetFragment, Observer {
                it ?: return@Observer
                requireView().findViewById<TextView>(R.id.tv_blood_count).text = StringHelper.formatNumber(it)
            })
        }
        //幸运星隐藏倒计时
        mPlanetViewModel?.apply {
            // The remaining seconds are written into the lucky countdown string resource through
            // String.format.
            currentTimeForLucky?.observe(this@PlanetFragment, Observer {
                it ?: return@Observer
                val luckyText = GlobalUtils.getString(R.string.star_lucky_hide_count_down)
                requireView().findViewById<TextView>(R.id.tv_lucky_count_down).text = String.format(luckyText, it.toString())
            })
        }
        //刷新礼物
        mPlanetViewModel?.apply {
            // A gift refresh is forwarded to the player view model as needRefreshAll, then reset.
            mRefreshGiftFlag?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    mPlayerViewModel?.needRefreshAll?.value = true
                    mPlanetViewModel?.mRefreshGiftFlag?.value = null
                }
            })
        }
        //刷新积分展示
        mPlanetViewModel?.apply {
            // Attack mode shows the attack score; all other states show the total.
            mScoreRestData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
                        showScroe(true)
                    } else {
                        showScroe(false)
                    }
                }
            })
        }
        //幸运星开始与失败弹窗
        mPlanetViewModel?.apply {
            // Both lucky events are one-shot: the start prompt uses the shared PlanetExitFragment
            // tag, while the failure prompt gets its own LUCKY_FAIL tag.
            mLuckyStartFlag?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    showCertainFragment("LUCKY_START")
                    mPlanetViewModel?.mLuckyStartFlag?.value = null
                }
            })
            mLuckyFailData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    PlanetExitFragment.newInstance("LUCKY_FAIL").show(childFragmentManager, "LUCKY_FAIL")
                    mPlanetViewModel?.mLuckyFailData?.value = null
                }
            })
        }

        mPlanetViewModel?.apply {
            mLightGunCardNum?.observe(this@PlanetFragment, Observer {
                if (it == null) return@Observer
                // With light-gun cards in stock, the card count appears and the price turns dark
                // and gets the view_line strike line. With none, the price is shown in yellow
                // alone.
                if (it > 0) {
                    requireView().findViewById<TextView>(R.id.tv_light_count).show()
                    requireView().findViewById<TextView>(R.id.tv_light_count).text = it.toString()
                    requireView().findViewById<TextView>(R.id.tv_relaxation_price).textColor = GlobalUtils.formatColor("#3F3F3F")
                    requireView().findViewById<View>(R.id.view_line).show()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_light_count).hide()
                    requireView().findViewById<TextView>(R.id.tv_relaxation_price).textColor = GlobalUtils.formatColor("#FFD201")
                    requireView().findViewById<View>(R.id.view_line).hide()
                }
            })
        }

        mPlanetViewModel?.apply {
            mPlanetCasualCardGetBean?.observe(this@PlanetFragment, Observer { bean ->
                bean ?: return@Observer
                // Shown only during a running casual round. The banner strip replaces the
                // light-gun icon until the banner stops. The colour span starts after the
                // two-character prefix and ends with the nickname: "Ann" makes the prefixed text 5
                // long, so span 2..5.
                if (mPlanetViewModel?.viewStatus?.value == "VIEW_RELAXATION") {
                    requireView().findViewById<HorizontalScrollView>(R.id.hsv).show()
                    requireView().findViewById<SimpleDraweeView>(R.id.iv_light_gun).inVisiable()
                    val sp = SpannableString("恭喜${bean.nickname}获得${bean.planetCasualAwardInfo}")
                    sp.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)), 2, "恭喜${bean.nickname}".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<ScrollFrameLayout>(R.id.sfl).addText(sp)
                }
            })
        }
        // Done last so the planet view model uses the player's programId for calls made after this
        // point.
        mPlanetViewModel?.programId = mPlayerViewModel?.programId ?: 0
    }

    /**重置分数*/
    private fun resetScore() {
        // Zeroes both scores and flags mScoreRestData, so the score text observer shows 0 at once.
        mPlanetViewModel?.mTotalScoreData = 0
        mPlanetViewModel?.mAggressivenessScore = 0
        //给分数变为0的标志
        mPlanetViewModel?.mScoreRestData?.value = true
    }


    /**刷新卡包数量*/
    private fun refreshCardCount(bean: WeaponCountBean) {
        if (bean.refresh) {
            mPlanetGunAdapter.notifyDataSetChanged()
        }
    }

    /**显示背包是否存在新礼物*/
    private fun showBagRedPointOrNot() {
        // The dot shows only when the bag flags new items and the state is attack; every other
        // combination hides it.
        val state = mPlanetViewModel?.attackBagState?.value ?: false
        if (state && mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
            requireView().findViewById<View>(R.id.view_attack_new_gift).show()
        } else {
            requireView().findViewById<View>(R.id.view_attack_new_gift).hide()
        }
    }


    /**开始休闲玩法倒计时*/
    private fun startRelaxationCountDown() {
        mRelaxationCountDownDisposable?.dispose()
        // Emits 0..30 once per second, and take(31) includes the starting tick, so the text runs
        // from 30s to 0s over 30 seconds. doOnSubscribe enables shooting in StartView and zeroes
        // the total before the first tick.
        mRelaxationCountDownDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .doOnSubscribe {
                    requireView().findViewById<StartView>(R.id.startDemoView).mRelaxationEnable = true
                    mCountDownFinish = false
                    mPlanetViewModel?.mTotalScoreData = 0
                }
                .take(31)
                .map {
                    val temp = 30 - it
                    // The flag is set in map, before observeOn, so it is already set when
                    // doFinally reads it.
                    if (temp == 0L) {
                        mCountDownFinish = true
                    }
                    temp
                }
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally also runs when the round is disposed early, for instance by
                    // VIEW_ROOT or DESTROY_VIEW. Shooting always stops, the award dialog opens
                    // only after a full run, and closeCasual is told whether the round finished.
                    requireView().findViewById<StartView>(R.id.startDemoView).mRelaxationEnable = false
                    if (mCountDownFinish) {
                        if (mRelaxationAwardFragment == null) {
                            mRelaxationAwardFragment = RelaxationAwardFragment.newInstance("RELAXATION_AWARD")
                        }
                        mRelaxationAwardFragment?.show(childFragmentManager, "RelaxationAwardFragment")
                    }

                    val mIsFinish = if (mCountDownFinish) BusiConstant.BooleanType.TRUE else BusiConstant.BooleanType.FALSE
                    mPlanetViewModel?.closeCasual(mPlayerViewModel?.programId ?: 0, mIsFinish)
                }
                .subscribe({
                    requireView().findViewById<TextView>(R.id.tv_count_down).text = it.toString() + "s"
                }, {
                }, {

                })
    }

    private fun showRootViewByBaseData(bean: PlanetHomeBean) {
            // With pair info, both avatars, names and the heart are shown and filled. Without it,
            // the whole pair panel is hidden.
            bean.cpInfo?.let {
                requireView().findViewById<View>(R.id.view_cp).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_anchor).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_user).show()
                requireView().findViewById<ImageView>(R.id.iv_cp_content).show()
                requireView().findViewById<TextView>(R.id.tv_anchor_name).show()
                requireView().findViewById<TextView>(R.id.tv_user_name).show()
                requireView().findViewById<ImageView>(R.id.iv_love).show()

                requireView().findViewById<TextView>(R.id.tv_anchor_name).text = it.nickname
                requireView().findViewById<TextView>(R.id.tv_user_name).text = it.userNickname
                ImageUtils.loadImage(requireView().findViewById(R.id.sdv_anchor), it.headPic, 37.0f, 37.0f)
                ImageUtils.loadImage(requireView().findViewById(R.id.sdv_user), it.userHeadPic, 37.0f, 37.0f)
            } ?: let {
                requireView().findViewById<View>(R.id.view_cp).hide()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_anchor).hide()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_user).hide()
                requireView().findViewById<ImageView>(R.id.iv_cp_content).hide()
                requireView().findViewById<TextView>(R.id.tv_anchor_name).hide()
                requireView().findViewById<TextView>(R.id.tv_user_name).hide()
                requireView().findViewById<ImageView>(R.id.iv_love).hide()
            }
        // The recommend value decides which tag shows. Lucky mode then forces the attack tag on
        // with the lucky text, even when casual is the recommendation.
        if (bean.recommend == "CasualMode") {
            requireView().findViewById<TextView>(R.id.tv_recommend_relaxation).show()
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).hide()
        } else {
            requireView().findViewById<TextView>(R.id.tv_recommend_relaxation).hide()
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).show()
        }
        if (bean.isLuckyMode) {
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).show()
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).text =
                    GlobalUtils.getString(R.string.star_lucky)
        } else {
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).text =
                    GlobalUtils.getString(R.string.recommend)
        }
    }

    private fun showAttackView(bean: PlanetAttackBean) {
        // Hands the weapons to the wheel, with an empty list when there are none, which
        // initWeaponRecyclerView ignores. With no current top user, the no-owner panel is shown
        // instead.
        initWeaponRecyclerView(bean.weaponList ?: arrayListOf())
        if (bean.currTopUser == null) {
            showAttackUserView(false)
        }
    }

    private fun showAttackViewUser(bean: TopUserInfo) {
        ImageUtils.loadImage(requireView().findViewById(R.id.sdv_aggressiveness_owner), bean.headPic, 30.0f, 30.0f)
        requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).text = bean.nickname
    }

    private fun showAttackUserView(show: Boolean) {
        // Does nothing in lucky or bomb mode, where showLuckyCountDown owns this area. Otherwise
        // it swaps between the owner panel (avatar, name, damage) and the no-owner panel.
        if (mPlanetViewModel?.luckyModel == true || mPlanetViewModel?.bomb == true) {

        } else {
            if (show) {
                requireView().findViewById<View>(R.id.view_aggressiveness).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_aggressiveness_owner).show()
                requireView().findViewById<TextView>(R.id.user_flag).show()
                requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).show()
                requireView().findViewById<TextView>(R.id.tv_damage_title).show()
                requireView().findViewById<TextView>(R.id.tv_damage_count).show()
                requireView().findViewById<View>(R.id.view_aggressiveness_two).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_title_two).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_count_two).hide()
            } else {
                requireView().findViewById<View>(R.id.view_aggressiveness).hide()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_aggressiveness_owner).hide()
                requireView().findViewById<TextView>(R.id.user_flag).hide()
                requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_title).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_count).hide()
                requireView().findViewById<View>(R.id.view_aggressiveness_two).show()
                requireView().findViewById<TextView>(R.id.tv_damage_title_two).show()
                requireView().findViewById<TextView>(R.id.tv_damage_count_two).show()
            }
        }
    }

    /**
     * 休闲模式下的内容
     * @param bean PlanetCasualBean 活动信息
     */
    private fun showCasualModeView(bean: PlanetCasualBean) {
        // Selection is what lets a marquee-ellipsized TextView scroll its text.
        tv_light_gun_attention.isSelected = true
        tv_light_gun_attention.text = bean.preAwardDesc
        ImageUtils.loadImage(iv_light_gun, bean.preAwardPic, 58f, 28f)
    }

    private fun showCasualTopUser(topUser: TopUserInfo?) {
        if (topUser != null) {
            showCasualTopUserInfo(true)

            ImageUtils.loadImage(sdv_best_score_user, topUser.headPic, 32f, 32f)
            var nickName = topUser.nickname
            // Nicknames longer than six characters become their first five plus "...": "Starlight"
            // shows as "Starl...", while a six-character name stays whole.
            if (nickName.length > 6) {
                nickName = nickName.substring(0, 5) + "..."
            }
            tv_best_score_name.text = nickName
            tv_best_score.text = StringHelper.formatNumber(topUser.score)
        } else {
            showCasualTopUserInfo(false)
        }
    }

    /**
     * 显示攻击的结果
     *  Popup1展示小奖励弹窗；Popup2展示大奖励弹窗；None展示数量
     * @param result UseWeaponResult 返回结果
     */
    private fun showAttackResultByData(result: UseWeaponResult) {
        val cion = "${result.awardBeans}"
        // Popup1 opens the small prize dialog and Popup2 the big one. None floats the award number
        // with five beans. Each of these refreshes the attack score; any other popupType shows
        // nothing.
        when (result.popupType) {
            "Popup1" -> {
                showBigPrize(result, false)
                showScroe(true)
            }
            "Popup2" -> {
                showBigPrize(result, true)
                showScroe(true)
            }
            "None" -> {
                showAttackCountView(PlanetCountLinearLayout(requireContext()).apply {
                    showCount(cion, false)
                }, 5)
                showScroe(true)
            }
        }
    }


    /**
     * 显示攻击后的值
     * @param view View 显示数量的控件
     * @param mengdouCount Int 米豆动画的数量
     */
    private fun showAttackCountView(view: View, mengdouCount: Int = 0) {
        //米豆间隔空间
        val space = mAnimatorBorder
        // The area is four cells wide and two tall: at density 3 with no margin, 360 × 180 px. It
        // is measured once, with its left edge at view_earth's centre and centred vertically on
        // it.
        val goldMargin = mGlodMargin
        //间隔金币雨的Rect的大小
        val wholeGoldWidth = space * 4 + goldMargin * 3
        val wholeGoldHeight = space * 2 + goldMargin * 1

        if (mAttackRect.left == 0) {
            mAttackRect.left = view_earth.left + view_earth.width / 2
            mAttackRect.top = view_earth.top + view_earth.height / 2 - wholeGoldHeight / 2
            mAttackRect.right = mAttackRect.left + wholeGoldWidth
            mAttackRect.bottom = mAttackRect.top + wholeGoldHeight
        }

        val left = mAttackRect.left
        val top = mAttackRect.top

        // The number starts at a random x in the left quarter of the area and a random y anywhere
        // in it.
        val goalX = left + wholeGoldWidth / 4 * Math.random()
        val goalY = top + wholeGoldHeight * Math.random()

        view.x = goalX.toFloat()
        view.y = goalY.toFloat()

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        con_view.addView(view, params)

        // The number rises 50 px in 300 ms, holds for a second (scaleX from 1 to 1 only serves as
        // a timed pause), fades in 100 ms, and is removed on end.
        val aniY = ObjectAnimator.ofFloat(view, "translationY", view.y, view.y - 50)
        aniY.duration = 300
        aniY.interpolator = LinearInterpolator()

        val aniScale = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1f)
        aniScale.duration = 1000
        aniScale.interpolator = LinearInterpolator()

        val aniAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        aniAlpha.duration = 100
        aniAlpha.interpolator = LinearInterpolator()

        val attackCountAnimator = AnimatorSet()
        attackCountAnimator.playSequentially(aniY, aniScale, aniAlpha)
        attackCountAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                con_view.removeView(view)
            }
        })
        attackCountAnimator.start()
        mSetList.removeAll { !it.isStarted }
        mSetList.add(attackCountAnimator)

        // Beans launch every 50 ms, mengdouCount of them, each from a random point in the area
        // toward the bag.
        if (mengdouCount > 0) {
            Observable.interval(50, TimeUnit.MILLISECONDS).take(mengdouCount.toLong())
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val rectf = PointF((wholeGoldWidth * Math.random() + left).toFloat(), (wholeGoldHeight * Math.random() + top).toFloat())
                    playMengDouAnimation(rectf)
                }, Consumer<Throwable> { it.printStackTrace() })
        }

    }

    /**
     * 显示大米豆和小米豆
     * @param result UseWeaponResult 请求结果
     * @param big Boolean ture显示大米豆；false展示小米豆
     */
    private fun showBigPrize(result: UseWeaponResult, big: Boolean) {
        // The prize dialog is sized from view_shade's height and gets the full result.
        val height = view_shade.height
        val planPrize = PlanetAwardFragment.newInstance(height, result, big)
        planPrize.show(childFragmentManager, "PlanetAwardFragment")
    }

    override fun onStart() {
        // Back key presses are handled only on key up, where the exit flow runs and the event is
        // consumed. Key down returns false, and other keys fall through. Outside taps cannot
        // cancel, and the dim behind the window is cleared.
        super.onStart()
        //只接受监听返回事件
        dialog?.setOnKeyListener { dialogInterface, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.action == KeyEvent.ACTION_UP) {
                    showExitDialofFragment()
                    return@setOnKeyListener true
                } else
                    return@setOnKeyListener false
            }
            false
        }
        dialog?.setCanceledOnTouchOutside(false)
        //去除背景变暗
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        customDialogSize(80, 0, -1)
    }

    /**
     * 显示大爆炸的动画
     * @param point PointF 位置
     * @param weaponType String 武器类型
     */
    private fun showBombAnimator(point: PointF, weaponType: String = "BNQ") {
        // The explosion is a 46 dp square centred on the hit point. Its frame drawable is picked
        // by weapon type, with anything unrecognised using the BNQ frames, and built on first use.
        val mLayoutParams = ViewGroup.LayoutParams(DensityUtils.dp2px(46f), DensityUtils.dp2px(46f))
        val iv = LevelImageView(requireContext())
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        iv.x = point.x - mBombBorder / 2
        iv.y = point.y - mBombBorder / 2
        iv.layoutParams = mLayoutParams
        con_view.addView(iv)
        viewList.add(iv)
        val count: Int
        val levelListDrawable: LevelListDrawable?
        if (weaponType == "ZZJG") {
            if (mBombZzjgLevelListDrawable == null) {
                mBombZzjgLevelListDrawable = LevelListDrawable()
                for (i in mBombZzjgArray.indices) {
                    val level = i + 1
                    mBombZzjgLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombZzjgArray[i]))
                    )
                }
            }
            count = mBombZzjgArray.size
            levelListDrawable = mBombZzjgLevelListDrawable
        } else if (weaponType == "XWP") {
            if (mBombXwpLevelListDrawable == null) {
                mBombXwpLevelListDrawable = LevelListDrawable()
                for (i in mBombXwpArray.indices) {
                    val level = i + 1
                    mBombXwpLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombXwpArray[i]))
                    )
                }
            }
            count = mBombXwpArray.size
            levelListDrawable = mBombXwpLevelListDrawable
        } else if (weaponType == "JNP") {
            if (mBombJnpLevelListDrawable == null) {
                mBombJnpLevelListDrawable = LevelListDrawable()
                for (i in mBombJnpArray.indices) {
                    val level = i + 1
                    mBombJnpLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombJnpArray[i]))
                    )
                }
            }
            count = mBombJnpArray.size
            levelListDrawable = mBombJnpLevelListDrawable
        } else {
            if (mBombBnqLevelListDrawable == null) {
                mBombBnqLevelListDrawable = LevelListDrawable()
                for (i in mBombBnqArray.indices) {
                    val level = i + 1
                    mBombBnqLevelListDrawable?.addLevel(
                        level,
                        level,
                        Drawable.createFromPath(GlobalUtils.getResourcePath(mBombBnqArray[i]))
                    )
                }
            }
            count = mBombBnqArray.size
            levelListDrawable = mBombBnqLevelListDrawable
        }
        levelListDrawable ?: return

        // Animating imageLevel from 1 to the frame count makes the LevelListDrawable step through
        // its frames. Level k matches the range k..k, so each frame shows for one 50 ms slot.
        val aniX = ObjectAnimator.ofInt(iv, "imageLevel", 1, count)
        aniX.interpolator = LinearInterpolator()
        aniX.repeatMode = ValueAnimator.RESTART
        aniX.duration = (count * 50).toLong()

        iv.setImageDrawable(levelListDrawable)
        val animatorSet = AnimatorSet()
        animatorSet.play(aniX)
        animatorSet.start()
        // The listener is added after start, which still catches the end because the set ends
        // later on the main thread. The view is removed from con_view on end.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                con_view.removeView(iv)
            }
        })
        mSetList.removeAll { !it.isStarted }
        mSetList.add(animatorSet)
    }

    /**
     * The card image appears at the start point, waits one second, then flies to mGoldTargetPoint
     * in 500 ms. x moves linearly and y accelerates, so the path curves. It is removed on end.
     */
    private fun showBnqAnimation(startPosition: PointF, endPoint:PointF){
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val iv = ImageView(context).apply {
            imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("card_bnq.png")))
            x = startPosition.x
            y = startPosition.y
        }
        requireView().findViewById<ConstraintLayout>(R.id.con_view).addView(iv, layoutParams)
        val animatorSet = AnimatorSet()
// 先停留1秒
        val oScaleX2 = ObjectAnimator.ofFloat(iv, "scaleX", 1.0f, 1.0f)
        oScaleX2.duration = 1000
        oScaleX2.interpolator = LinearInterpolator()
        val oTranslationX = ObjectAnimator
                .ofFloat(iv, "translationX", iv.x, mGoldTargetPoint.x)
        oTranslationX.interpolator = LinearInterpolator()
        oTranslationX.duration = 500
        val oTranslationY = ObjectAnimator.ofFloat(iv, "translationY", iv.y,mGoldTargetPoint.y)
        oTranslationY.interpolator = AccelerateInterpolator()
        oTranslationY.duration = 500
        animatorSet.play(oTranslationX).with(oTranslationY).after(oScaleX2)
        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                //移除
                requireView().findViewById<ConstraintLayout>(R.id.con_view).removeView(iv)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        mSetList.removeAll { !it.isStarted }
        mSetList.add(animatorSet)
    }

    /**
     * 播放攻击，消灭星球动画
     * @param bean 击中星球的结果
     */
    private fun playGoldAnimation(bean: HitPlanetBean){
        //因为是view 的x.y，所以动态获取
        if(mGoldTargetPoint.x==0f){
            // The bag's position is read here, not at setup, because its x and y only exist after
            // layout. The same check in playMengDouAnimation covers the bean path.
            mGoldTargetPoint.set(requireView().findViewById<ImageView>(R.id.iv_bag).x+requireView().findViewById<ImageView>(R.id.iv_bag).width/2,requireView().findViewById<ImageView>(R.id.iv_bag).y)
        }

        // A hit that only won coins with no score returns right after the target point is set, so
        // no animation plays.
        if(bean.gotMoeCoins&&bean.addScore==0){
            //只闪烁魔法币 没其他东西
            return
        }

        //星球类型 MainStar 飞币来自于主星球;IceStar 飞币来自于IceStar,DeathStar 飞币来自于DeathStar
        val type=bean.type
        //本次加分
        var valueStr=bean.addScore.toString()
        //动画的飞币总数
        val goldCount=5
        /**
         *  动画的飞币一行的个数
         */
        val goldCountPerRow=countPerRow
        /**
         *  动画的飞币总共多少行
         */
        val goldCountRow=Math.ceil(goldCount.toDouble()/goldCountPerRow)
        /**
         *  动画的整个飞币瀑布宽度：多于一行时每行按4个算，否则按5个算
         */
        val goldCountPerLine = if (goldCountRow > 1) 4 else 5
        // Five coins at four per row give two rows, so the area is four cells wide and two tall.
        // At density 3 with no margin that is 360 × 180 px.
        val wholeGoldWidth = mAnimatorBorder*goldCountPerLine+mGlodMargin*(goldCountPerLine-1)
        /**
         *  动画的整个飞币瀑布高度
         */
        val wholeGoldHeight = goldCountRow * mAnimatorBorder.toDouble() + (goldCountRow - 1) * mGlodMargin.toDouble()
        //动画的飞币左上角坐标
        val targetPoint=Point()
        // IceStar coins rise above the right planet and DeathStar coins above the left, both
        // centred and sitting one margin above the planet. Anything else uses the main planet,
        // starting a quarter of the game width in from its right edge and centred vertically. Each
        // area is measured once.
        when(type){
            "IceStar"->{
                if(mIceRect.left==0){
                    mIceRect.left=requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).width/2-wholeGoldWidth/2
                    //右星球上面
                    mIceRect.top=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).top-wholeGoldHeight-mGlodMargin).toInt()
                    mIceRect.right=(mIceRect.left+wholeGoldWidth)
                    mIceRect.bottom=(mIceRect.top+wholeGoldHeight).toInt()
                }
                targetPoint.set(mIceRect.left,mIceRect.top)
            }
            "DeathStar"->{
                if(mDeathRect.left==0){
                    mDeathRect.left=requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).width/2-wholeGoldWidth/2
                    //左星球上面
                    mDeathRect.top=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).top-wholeGoldHeight-mGlodMargin).toInt()
                    mDeathRect.right=(mDeathRect.left+wholeGoldWidth)
                    mDeathRect.bottom=(mDeathRect.top+wholeGoldHeight).toInt()
                }
                targetPoint.set(mDeathRect.left,mDeathRect.top)
            }
            else->{
                if(mMainRect.left==0){
                    mMainRect.left=requireView().findViewById<View>(R.id.view_earth).left+requireView().findViewById<View>(R.id.view_earth).width-mUseWidth/4
                    //中间星球垂直居中
                    mMainRect.top=(requireView().findViewById<View>(R.id.view_earth).top+requireView().findViewById<View>(R.id.view_earth).height/2-wholeGoldHeight/2).toInt()
                    mMainRect.right=(mMainRect.left+wholeGoldWidth)
                    mMainRect.bottom=(mMainRect.top+wholeGoldHeight).toInt()
                }
                targetPoint.set(mMainRect.left,mMainRect.top)
            }
        }
        // Coin hits launch five coins at 100 ms intervals from random points in the area, each
        // flying to the bag.
        if(bean.gotMoeCoins){
            val interval=Observable.interval(100, TimeUnit.MILLISECONDS)
            interval.take(5)
                    .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        playGoldAnimation(PointF((Math.random()*wholeGoldWidth+targetPoint.x).toFloat(),(Math.random()*wholeGoldHeight+targetPoint.y).toFloat()))
                    }, { it.printStackTrace() })
        }
        // A positive score floats the number up the height of the area. Its timing is 100 ms fade
        // in, 300 ms rise, 1.5 s hold, 100 ms fade out, and the total score is refreshed.
        if(bean.addScore>0){
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val ll = PlanetCountLinearLayout(requireContext()).apply {
                showCount(valueStr)
            }

            ll.x=(targetPoint.x+(wholeGoldWidth/4)*Math.random()).toFloat()
            ll.y=(targetPoint.y+Math.random()*wholeGoldHeight).toFloat()
            //动画：渐显0.1秒，上移0.3秒，停留1.5秒，渐隐0.1秒
            ll.alpha=0f
            requireView().findViewById<ConstraintLayout>(R.id.con_view).addView(ll, layoutParams)
            val oAlpha1 = ObjectAnimator.ofFloat(ll, "alpha",0f, 1.0f)
            oAlpha1.interpolator = LinearInterpolator()
            oAlpha1.duration = 100
            val oTransY1 = ObjectAnimator.ofFloat(ll, "translationY",ll.y,(ll.y-wholeGoldHeight).toFloat())
            oTransY1.interpolator = LinearInterpolator()
            oTransY1.duration = 300
            val oScaleX1 = ObjectAnimator.ofFloat(ll, "scaleX", 1.0f, 1.0f)
            oScaleX1.duration = 1500
            oScaleX1.interpolator = LinearInterpolator()
            val oAlpha2 = ObjectAnimator.ofFloat(ll, "alpha",1.0f, 0f)
            oAlpha2.interpolator = LinearInterpolator()
            oAlpha2.duration = 100
            val animatorSet=AnimatorSet()
            animatorSet.playSequentially(oAlpha1,oTransY1,oScaleX1,oAlpha2)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    //移除
                    requireView().findViewById<ConstraintLayout>(R.id.con_view).removeView(ll)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            animatorSet.start()
            mSetList.removeAll { !it.isStarted }
            mSetList.add(animatorSet)
            showScroe(false)
        }

        //获得能量卡时，能量卡从星球中间飞向背包
        if(bean.gotEnergyCard){
            // Only the three named planet types get the card flight, each starting from its
            // planet's centre; other types show none.
            when(type){
                "IceStar"->{
                    //右星球中间
                    val  x=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).right).toFloat()/2
                    val y=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).top+requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).bottom).toFloat()/2
                    showBnqAnimation(PointF(x,y),mGoldTargetPoint)
                }"MainStar"->{
                //中间星球中间
                val  x=(requireView().findViewById<View>(R.id.view_earth).left+requireView().findViewById<View>(R.id.view_earth).right).toFloat()/2
                val y=(requireView().findViewById<View>(R.id.view_earth).top+requireView().findViewById<View>(R.id.view_earth).bottom).toFloat()/2
                showBnqAnimation(PointF(x,y),mGoldTargetPoint)
            }
                "DeathStar"->{
                    val  x=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).left+requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).right).toFloat()/2
                    val y=(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).top+requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).bottom).toFloat()/2
                    showBnqAnimation(PointF(x,y),mGoldTargetPoint)
                }
            }
        }
    }

    /**
     * 显示分数，超过十万时以"w"为单位显示
     * @param attack true 显示攻击分数，false 显示总分
     */
    private fun showScroe(attack: Boolean){
        // Above 100000 the score is shown in units of 10000 with one decimal: 123456 becomes
        // "12.3w". Exactly 100000 is still printed in full.
        var score=0L
        if(attack){
            mPlanetViewModel?.let { score=it.mAggressivenessScore }
        }else{
            mPlanetViewModel?.let { score=it.mTotalScoreData }
        }
        if(score>100000){
            requireView().findViewById<GradientTextView>(R.id.tv_score).text=String.format("%.1fw", score.toDouble()/10000)
        }else{
            requireView().findViewById<GradientTextView>(R.id.tv_score).text=score.toString()
        }
    }

    // 播放金币动画
    private fun playGoldAnimation(point: PointF) {
        // The coin cycles through levels 1 to 10 of level_gold in 600 ms. repeatCount 1 runs that
        // twice, so 1.2 s, before it flies to the bag in 500 ms and is removed. It uses
        // mGoldTargetPoint as the bean overload already set it.
        playAudio("AUDIO_GOLD")
        val params = ViewGroup.LayoutParams(DensityUtils.dp2px(45f), DensityUtils.dp2px(45f))
        val liv = LevelImageView(requireContext())
        liv.setImageResource(R.drawable.level_gold)
        liv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        liv.x = point.x
        liv.y = point.y
        liv.layoutParams = params
        con_view.addView(liv)
        // 浮起速度
        val a1 = ObjectAnimator.ofInt(liv, "imageLevel", 1, 10)
        a1.repeatCount = 1
        a1.interpolator = LinearInterpolator()
        a1.repeatMode = ObjectAnimator.RESTART
        a1.duration = 600
        // 移动速度
        val a2: ObjectAnimator = ObjectAnimator.ofFloat(liv, "translationX", liv.x, mGoldTargetPoint.x)
        a2.interpolator = LinearInterpolator()
        a2.duration = 500
        val a3: ObjectAnimator = ObjectAnimator.ofFloat(liv, "translationY", liv.y, mGoldTargetPoint.y)
        a3.interpolator = AccelerateInterpolator()
        a3.duration = 500
        val set = AnimatorSet()
        set.play(a2).with(a3).after(a1)
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                con_view.removeView(liv)
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        mSetList.removeAll { !it.isStarted }
        mSetList.add(set)
    }

    // 播放萌豆动画
    private fun playMengDouAnimation(point: PointF) {
        // It sets the bag point itself because it is reached from showAttackCountView, which never
        // passes through the coin path. The bean waits one second, then flies to the bag in 500
        // ms.
        if (mGoldTargetPoint.x == 0f) {
            mGoldTargetPoint.set(iv_bag.x + iv_bag.width / 2, iv_bag.y)
        }
        val params = ViewGroup.LayoutParams(DensityUtils.dp2px(45f), DensityUtils.dp2px(45f))
        val iv = ImageView(context)
        iv.imageResource = R.mipmap.meng_bean
        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        iv.x = point.x
        iv.y = point.y
        iv.layoutParams = params
        con_view.addView(iv)
        // 浮起速度
        val a1 = ObjectAnimator.ofFloat(iv, "scaleX", 1f, 1f)
        a1.duration = 1000
        a1.interpolator = LinearInterpolator()
        // 移动速度
        val a2: ObjectAnimator = ObjectAnimator.ofFloat(iv, "translationX", iv.x, mGoldTargetPoint.x)
        a2.interpolator = LinearInterpolator()
        a2.duration = 500
        val a3: ObjectAnimator = ObjectAnimator.ofFloat(iv, "translationY", iv.y, mGoldTargetPoint.y)
        a3.interpolator = AccelerateInterpolator()
        a3.duration = 500
        val set = AnimatorSet()
        set.play(a2).with(a3).after(a1)
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                con_view.removeView(iv)
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        mSetList.removeAll { !it.isStarted }
        mSetList.add(set)
    }

    private fun startRelaxationAnimation() {
        // Each corner piece slides out of the area toward its own corner. At density 3 and width
        // 1080: dp = 90, x = (1080 − 180) / 2 = 450 px, y = (1605 − 180) / 2 − 40 = 672.5 px.
        con_animation.show()
        val dp = DensityUtils.dp2px(30)
        val xDistance = (mUseWidth - 2 * dp) / 2f
        val yDistance = (DensityUtils.dp2px(535) - 2 * dp) / 2f - 40
        logger.info("Animation xDistance = $xDistance,yDistance = $yDistance")
        mRelaxationSetList.add(singleViewAnimation(iv_top_left, -xDistance, -yDistance))
        mRelaxationSetList.add(singleViewAnimation(iv_top_right, xDistance, -yDistance))
        mRelaxationSetList.add(singleViewAnimation(iv_bottom_left, -xDistance, yDistance))
        mRelaxationSetList.add(singleViewAnimation(iv_bottom_right, xDistance, yDistance))

        mRelaxationSetList.forEach {
            it.start()
        }

        // Four ticks, one per second from 0, drive the countdown frames 0 to 3. This one is bound
        // to DESTROY rather than DESTROY_VIEW.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(4).bindUntilEvent(this, FragmentEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    relaxationScaleAnimation(iv_count_down, it.toInt())
                }, {
                }, {
                })
    }

    // 控件超出屏幕 动画路径
    private fun singleViewAnimation(view: View, xDistance: Float, yDistance: Float): AnimatorSet {
        // Translations are reset first so a repeated intro starts from the layout position. The
        // piece moves vertically for 830 ms, pauses 330 ms, then moves horizontally for 580 ms:
        // 1740 ms in total. The caller starts the set.
        view.translationY = 0f
        view.translationX = 0f
        val a5 = ObjectAnimator.ofFloat(view, "translationY", yDistance)
        a5.duration = 830
        a5.interpolator = LinearInterpolator()

        val a3 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1f)
        a3.duration = 330
        a3.interpolator = LinearInterpolator()

        val a6 = ObjectAnimator.ofFloat(view, "translationX", xDistance)
        a6.duration = 580
        a6.interpolator = LinearInterpolator()

        val set = AnimatorSet()
        set.playSequentially(a5, a3, a6)
        return set
    }

    /**
     * 倒计时动画
     */
    private fun relaxationScaleAnimation(iv: ImageView, index: Int) {
        // Step 0 shows the ready image and steps 1 to 3 the three, two and one images, each with
        // its sound; other indexes return without animating.
        when (index) {
            0 -> {
                playAudio("READY")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_ready.png")))
            }
            1 -> {
                playAudio("READY_TIME")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_three.png")))
            }
            2 -> {
                playAudio("READY_TIME")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_two.png")))
            }
            3 -> {
                playAudio("READY_TIME")
                iv.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("count_down_one.png")))
            }
            else -> {
                return
            }
        }
        // Alpha is restored first because the previous step faded the same view to 0. The frame
        // scales up from nothing in 330 ms, then fades in 330 ms.
        iv.imageAlpha = 255
        val a1 = ObjectAnimator.ofFloat(iv, "scaleX", 0f, 1f)
        a1.duration = 330
        a1.interpolator = LinearInterpolator()

        val a2 = ObjectAnimator.ofFloat(iv, "scaleY", 0f, 1f)
        a2.duration = 330
        a2.interpolator = LinearInterpolator()

        val a4 = ObjectAnimator.ofInt(iv, "imageAlpha", 0)
        a4.duration = 330
        a4.interpolator = LinearInterpolator()

        val set = AnimatorSet()
        set.play(a1).with(a2).before(a4)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // After the last step the intro layer goes away and the list is cleared. Setting
                // VIEW_RELAXATION then starts the real countdown.
                if (index == 3) {
                    con_animation.hide()
                    mRelaxationSetList.clear()
                    mPlanetViewModel?.viewStatus?.value = "VIEW_RELAXATION"
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

        })
        set.start()
        mRelaxationSetList.add(set)
    }

    /**
     * 显示隐藏分数View
     */
    private fun showScoreView(show: Boolean) {
        if (show) {
            view_score.show()
            tv_score.show()
            iv_score.show()
            iv_bag.show()
            // The icon depends on the state, which has already changed when this runs from the
            // viewStatus observer.
            if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
                iv_score.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_aggressiveness.png")))
            } else {
                iv_score.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_score.png")))
            }
        } else {
            view_score.hide()
            tv_score.hide()
            iv_score.hide()
            iv_bag.hide()
        }
    }

    /**
     * 显示隐藏萌豆View
     */
    private fun showMengDouView(show: Boolean) {
        if (show) {
            view_mengdou.show()
            iv_mengdou.show()
        } else {
            view_mengdou.hide()
            iv_mengdou.hide()
        }
    }

    /**
     * 显示隐藏倒计时模块view
     */
    private fun showCountDown(show: Boolean) {
        if (show) {
            view_count_down.show()
            tv_count_attention.show()
            tv_count_down.show()
        } else {
            view_count_down.hide()
            tv_count_attention.hide()
            tv_count_down.hide()
        }
    }

    private fun showLightGun(show: Boolean) {
        if (show) {
            requireView().findViewById<View>(R.id.view_light_gun).show()
            requireView().findViewById<View>(R.id.tv_light_gun_attention).show()
            // The icon appears only while the banner strip is hidden, keeping the two mutually
            // exclusive.
            if (requireView().findViewById<HorizontalScrollView>(R.id.hsv).visibility != View.VISIBLE)
                requireView().findViewById<SimpleDraweeView>(R.id.iv_light_gun).show()
        } else {
            requireView().findViewById<View>(R.id.view_light_gun).hide()
            requireView().findViewById<View>(R.id.tv_light_gun_attention).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.iv_light_gun).hide()
            requireView().findViewById<HorizontalScrollView>(R.id.hsv).hide()
        }
    }

    private fun showCasualTopUserInfo(show: Boolean) {
        if (show) {
            requireView().findViewById<View>(R.id.view_best_score).show()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_best_score_user).show()
            requireView().findViewById<TextView>(R.id.tv_best_flag).show()
            requireView().findViewById<TextView>(R.id.tv_best_score_name).show()
            requireView().findViewById<TextView>(R.id.tv_best_score).show()
        } else {
            requireView().findViewById<View>(R.id.view_best_score).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_best_score_user).hide()
            requireView().findViewById<TextView>(R.id.tv_best_flag).hide()
            requireView().findViewById<TextView>(R.id.tv_best_score_name).hide()
            requireView().findViewById<TextView>(R.id.tv_best_score).hide()
        }
    }

    /**
     * 显示星球：普通、攻击、幸运或炸毁状态
     */
    private fun showStar(attack: Boolean = false, lucky: Boolean = false, bomb: Boolean = false) {
        // The planet is a square of side mUseWidth − 108 dp with 54 dp side margins; the bomb case
        // widens it to the full width. Outside attack, the idle animations of all three planets
        // play. In attack, the side planets hide and the lucky panel replaces the owner panel when
        // lucky or bomb is set.
        val lp = requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth).layoutParams as? ConstraintLayout.LayoutParams
        lp?.leftMargin = DensityUtils.dp2px(54f)
        lp?.rightMargin = DensityUtils.dp2px(54f)
        lp?.height = mUseWidth - DensityUtils.dp2px(54f) * 2
        if (!attack) {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).show()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).show()
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("earth_normal.webp")), 0)
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_left), File(GlobalUtils.getResourcePath("star_death.webp")), 0)
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_right), File(GlobalUtils.getResourcePath("star_ice.webp")), 0)
            requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet.png"))
        } else {
            showLuckyCountDown(lucky || bomb)
            //攻击中隐藏星球子星
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).hide()
            //炸毁幸运星动画
            if (bomb) {
                lp?.leftMargin = 0
                lp?.rightMargin = 0
                lp?.height = mUseWidth
                requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_lucky.png"))
                ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("star_lucky_bomb.webp")), 0)
                playAudio("PLANET_BOMB")
                // After 2.4 s the bomb flag is cleared. Only if still attacking,
                // mAttackStarSwitchData redraws the planet, and the lucky award dialog is shown.
                Observable.timer(2400, TimeUnit.MILLISECONDS)
                        .bindUntilEvent(this@PlanetFragment, FragmentEvent.DESTROY_VIEW)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mPlanetViewModel?.bomb = false
                            if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK")
                                mPlanetViewModel?.mAttackStarSwitchData?.value = true
                            mLuckyAwardFragment = mLuckyAwardFragment
                                    ?: RelaxationAwardFragment.newInstance("LUCKY_AWARD")
                            mLuckyAwardFragment?.show(childFragmentManager, "RelaxationAwardFragment")
                        }, { it.printStackTrace() })
            } else if (lucky) {
                requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_lucky.png"))
                ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("star_lucky.webp")), 0)
            } else {
                requireView().findViewById<View>(R.id.view_bg).backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_planet_attack.png"))
                ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth), File(GlobalUtils.getResourcePath("star_attack.webp")), 0)
            }
        }
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_earth)?.layoutParams = lp
    }

    /**
     * 显示幸运倒计时，或恢复攻击信息
     */
    private fun showLuckyCountDown(lucky: Boolean) {
        // Lucky mode hides every owner and no-owner item and shows the countdown and blood count.
        // Leaving it hides those and restores the owner panel according to whether a top attacker
        // exists.
        if (lucky) {
            requireView().findViewById<View>(R.id.view_aggressiveness).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_aggressiveness_owner).hide()
            requireView().findViewById<TextView>(R.id.user_flag).hide()
            requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_title).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_count).hide()
            requireView().findViewById<View>(R.id.view_aggressiveness_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_title_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_count_two).hide()
            requireView().findViewById<View>(R.id.view_aggressiveness_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_title_two).hide()
            requireView().findViewById<TextView>(R.id.tv_damage_count_two).hide()

            requireView().findViewById<View>(R.id.view_count_down_lucky).show()
            requireView().findViewById<TextView>(R.id.tv_lucky_count_down).show()
            requireView().findViewById<TextView>(R.id.tv_blood).show()
            requireView().findViewById<TextView>(R.id.tv_blood_count).show()
        } else {
            showAttackUserView(mPlanetViewModel?.mAttackTopUser?.value != null)
            requireView().findViewById<View>(R.id.view_count_down_lucky).hide()
            requireView().findViewById<TextView>(R.id.tv_lucky_count_down).hide()
            requireView().findViewById<TextView>(R.id.tv_blood).hide()
            requireView().findViewById<TextView>(R.id.tv_blood_count).hide()
        }
    }

    /**
     * Shifts a point from the start demo view's coordinates into its parent's coordinates.
     */
    private fun transformPoint(oriPoint: PointF): PointF {
        // x is copied as is; only StartView's top is added to y.
        val f = PointF()
        f.x = oriPoint.x
        val startDemoView = view!!.findViewById<StartView>(R.id.startDemoView)
        f.y = oriPoint.y + startDemoView.top
        return f
    }

    private fun initSp() {
        // Up to 10 streams play at once on the music stream. Nine clips are registered by key, and
        // loadMusic skips any file that is not on disk.
        sp = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        loadMusic("BUTTON", "button.mp3")
        loadMusic("SHOOT_ZZJG", "shoot_zzjg.mp3")
        loadMusic("SHOOT_XWP", "shoot_xwp.mp3")
        loadMusic("SHOOT_JNP", "shoot_jnp.mp3")
        loadMusic("SHOOT_BNQ", "shoot_bnq.mp3")
        loadMusic("READY_TIME", "ready_time.mp3")
        loadMusic("READY", "ready.mp3")
        loadMusic("PLANET_BOMB", "planet_bomb.mp3")
        loadMusic("AUDIO_GOLD", "audio_gold.mp3")
    }

    /**
     * Returns the SoundPool load id, or 0 when there is no pool or no file.
     */
    private fun loadMusic(key: String, res: String): Int {
        sp?.let {
            val resourceFile = File(GlobalUtils.getResourcePath(res))
            if (resourceFile.exists()) {
                val loadId = it.load(resourceFile.absolutePath, 1)
                soundIdMap[key] = loadId
                return loadId
            } else {
                return 0
            }
        } ?: return 0
    }

    private fun playAudio(key: String) {
        // Playback runs on an io thread at volume 0.8 on both channels, priority 1, no loop and
        // normal rate. The stream id is kept per key for pauseSingleAudio. Unknown keys, or calls
        // without a pool, do nothing.
        val rx = Completable.create {
            sp?.let { s ->
                soundIdMap[key]?.let { id ->
                    val streamId = s.play(id, 0.8f, 0.8f, 1, 0, 1f)
                    synchronized(streamIdMap) { streamIdMap[key] = streamId }
                }
            }
        }.subscribeOn(Schedulers.io())
        rx.bindUntilEvent(this@PlanetFragment, FragmentEvent.DESTROY_VIEW)
            .subscribe({ }, { it.printStackTrace() })
    }

    private fun pauseAudio() {
        // Pauses every active stream. resumeAudio resumes the streams this paused.
        sp?.autoPause()
    }

    private fun pauseSingleAudio(key: String) {
        sp?.let { s ->
            synchronized(streamIdMap) { streamIdMap[key] }?.let { id ->
                s.pause(id)
            }
        }
    }

    private fun resumeAudio() {
        sp?.autoResume()
    }

    /**
     * Cleanup on view destruction: the attack score is zeroed, explosion views removed, every
     * tracked animator and the award fade cancelled, and the countdown disposed. viewStatus is
     * emptied so no branch matches. Sounds are paused before the SoundPool is released, and the id
     * maps are cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPlanetViewModel?.mAggressivenessScore = 0
        viewList.forEach {
            view!!.findViewById<ConstraintLayout>(R.id.con_view).removeView(it)
        }
        mSetList.forEach {
            it.cancel()
        }
        mRelaxationSetList.forEach {
            it.cancel()
        }
        mShowAnimator?.cancel()
        mRelaxationCountDownDisposable?.dispose()
        mPlanetViewModel?.viewStatus?.value = ""
        pauseAudio()
        sp?.release()
        soundIdMap.clear()
        synchronized(streamIdMap) { streamIdMap.clear() }
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause, not only when closing.
        mPlanetViewModel?.destroy()
    }

    /**
     * The marker file exists only after the planet resources were downloaded successfully.
     */
    private fun judgePlanetResource(): Boolean {
        // The marker sits in the app's external cache under planet/, and downloadPlanetResource
        // creates it after a successful download.
        val file: File =
            File(context?.externalCacheDir?.absolutePath + "planet/" + BusiConstant.PlanetConfig.SUCCESS)
        return file.exists()
    }

    private fun downloadPlanetResource() {
        // The loading flag blocks a second download, which the VIEW_LOADING branch would otherwise
        // start each time that state is set.
        if (dUtils?.loading == true) return
        if (dUtils == null) {
            dUtils = DownloadUtils("https://cdn.planet-res.example/", object : DownloadListener {
                override fun onStartDownload() {
                    dUtils?.loading = true
                }

                override fun onProgress(progress: Int) {
                    logger.info("Planet progress = $progress")
                    // Progress goes through postValue so the listener can call it from any thread;
                    // the progress observer then resizes the bar.
                    mPlanetViewModel?.progress?.postValue(progress)
                }

                override fun onFinishDownload() {
                    dUtils?.loading = false
                }

                override fun onFail(errorInfo: String) {
                    dUtils?.loading = false
                }
            })
        }
        dUtils?.let {
            val observable = it.download(
                BusiConstant.PlanetConfig.URL,
                context?.externalCacheDir?.absolutePath + "planet",
                BusiConstant.PlanetConfig.FILENAME
            )
            observable?.let {
                val rx: Observable<Boolean> = observable

                rx.bindUntilEvent(this@PlanetFragment, FragmentEvent.DESTROY_VIEW)
                    .subscribe(Consumer {
                        logger.info("Planet 下载结果 $it")
                        // On success the marker file is written, then remoteResource runs again,
                        // now taking the resources-present path. The view returns to root and
                        // applies mGoUseFlag like initViews does. A false result or an error shows
                        // a retry toast and clears the loading flag.
                        if (it as Boolean) {
                            FileUtils.createFile(
                                context?.externalCacheDir?.absolutePath + "planet",
                                BusiConstant.PlanetConfig.SUCCESS
                            )
                            remoteResource()
                            mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
                            if (mPlanetViewModel?.mGoUseFlag == "VIEW_RELAXATION_READY") {
                                mPlanetViewModel?.getCasualModeData()
                            } else if (mPlanetViewModel?.mGoUseFlag ?: "" == "VIEW_ATTACK") {
                                mPlanetViewModel?.planetAttackMode()
                            }
                            mPlanetViewModel?.mGoUseFlag = ""
                            logger.info("Planet download 下载成功")
                        } else {
                            ToastUtils.show("下载失败，请稍后重试")
                            dUtils?.loading = false
                        }
                    }, Consumer<Throwable> {
                        logger.info("Planet 下载失败 $it")
                        ToastUtils.show("下载失败，请稍后重试")
                        dUtils?.loading = false
                        it.printStackTrace()
                    }, Action {
                        dUtils?.loading = false
                    })
            }
        }
    }
}
