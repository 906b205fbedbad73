package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.PointF
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.interfaces.EventListener
import com.veldalin.lingmeng.common.interfaces.OnEventAttachListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.common.widgets.EventConstraintLayout
import com.veldalin.lingmeng.common.widgets.EventRecyclerView
import com.veldalin.lingmeng.common.widgets.TurnLayoutManager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PlanetGunAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.ScrollFrameLayout
import com.veldalin.lingmeng.lmcore.basic.widgets.StopListener
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.widget.BombListener
import com.veldalin.lingmeng.lmcore.widget.GradientTextView
import com.veldalin.lingmeng.lmcore.widget.HideGunSwitchListener
import com.veldalin.lingmeng.lmcore.widget.ShootListener
import com.veldalin.lingmeng.lmcore.widget.ShowConfirmListener
import com.veldalin.lingmeng.lmcore.widget.StartView

/*
 * This file shows one section of the PlanetFragment class: the setup run when the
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
class PlanetFragment : BaseDialogFragment() {

    //是否下载完成,下载完成后才能真正进入到页面生成
    private var mDownloadSuccess = false

    private var mUseWidth = 1

    private var mPlayerViewModel: PlayerViewModel? = null

    var mPlanetViewModel: PlanetViewModel? = null

    private var mTurnLayoutManager: TurnLayoutManager? = null

    private val mPlanetGunAdapter = PlanetGunAdapter()

    /**
     * 初始化
     */
    override fun initViews() {
        remoteResource()

        // The three colours pair with the three stops at 0.1, 0.5 and 0.9. The invalidate call
        // redraws the text with them.
        view?.findViewById<GradientTextView>(R.id.tv_score)?.mColorArray = intArrayOf(GlobalUtils.formatColor("#FF8C37")
                , GlobalUtils.formatColor("#FFCE37")
                , GlobalUtils.formatColor("#FFFEB1"))
        view?.findViewById<GradientTextView>(R.id.tv_score)?.mPositionArray = floatArrayOf(0.1f, 0.5f, 0.9f)
        view?.findViewById<GradientTextView>(R.id.tv_score)?.invalidate()


        var layoutParams = view!!.findViewById<View>(R.id.view_bg).layoutParams
        // Width and height are applied only when the background sits in a ConstraintLayout.
        val useParams = if (layoutParams is ConstraintLayout.LayoutParams) layoutParams else null
        useParams?.height = DensityUtils.dp2px(535f)
        var realUsedWidth = ScreenUtils.screenWidth
        // In landscape only half the screen width is used. For example, 2340 x 1080 gives 1170.
        // This width is kept in mUseWidth for all later centre and hit calculations.
        if (realUsedWidth > ScreenUtils.screenHeight) {
            realUsedWidth /= 2
        }
        mUseWidth = realUsedWidth
        useParams?.width = realUsedWidth
        view!!.findViewById<View>(R.id.view_bg).layoutParams = useParams
        //设置不能滚动
        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).mTouchEnable = false

        mTurnLayoutManager = TurnLayoutManager(context, Gravity.END, RecyclerView.HORIZONTAL, 240, 170, true)

        //设置对应的字体
        view!!.findViewById<TextView>(R.id.tv_best_score).setMyTypeface()

        // mPlanetViewModel is used from here on. Calls made through ?. do nothing while it is
        // still null.
        initViewModel()
        //同步是否已同意消费确认
        view?.findViewById<StartView>(R.id.startDemoView)?.mAgreeConfirm = SharedPreferencesUtils.getBoolean("CONFIRM_CONSUME", false)

        initRecordRecyclerView()
        // 设置滑动作用范围
        var innerParams = view!!.findViewById<View>(R.id.view_scroll).layoutParams
        // The scroll area gets the same width as the background.
        innerParams.width = mUseWidth
        view!!.findViewById<View>(R.id.view_scroll).layoutParams = innerParams
        // The screen is reset to the root state before any pending mode is entered.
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
        view!!.findViewById<LinearLayout>(R.id.ll_close).onClickNew {
            playAudio("BUTTON")
            // Going back depends on the current state. Ready goes straight to root. Attack asks
            // first when lucky mode is on. Relaxation always asks.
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
        view!!.findViewById<ImageView>(R.id.iv_relaxation).onClickNew {
            playAudio("BUTTON")
            // A missing programId is sent as 0.
            mPlanetViewModel?.getCasualModeData(mPlayerViewModel?.programId
                    ?: 0)
        }
        view!!.findViewById<ImageView>(R.id.iv_attack).onClickNew {
            playAudio("BUTTON")
            mPlanetViewModel?.planetAttackMode()
        }
        view!!.findViewById<ImageView>(R.id.iv_rule).onClickNew {
            playAudio("BUTTON")
            // A missing URL opens the web page with an empty string.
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
        view!!.findViewById<LinearLayout>(R.id.view_mengdou).onClickNew {
            playAudio("BUTTON")
            // Unregistered users get the login dialog instead.
            if (!SessionUtils.getIsRegUser()) {
                showLoginDialogFragment()
                return@onClickNew
            }
            // A fresh bean is set each time, so observers are notified on every click.
            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(null, null, 0L, false)
        }
        view!!.findViewById<StartView>(R.id.startDemoView).mBombListener = object : BombListener {
            // The hit point is converted with transformPoint before the animation is drawn. Attack
            // hits show a result for that shot time. Other hits are counted only when owner is
            // true.
            override fun bombEvent(point: PointF, attack: Boolean, owner: Boolean, planetType: String, weaponType: String?, shootTime: Long) {
                val dealPoint = transformPoint(point)
                showBombAnimator(dealPoint, weaponType)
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
                // The switch view is hidden at once, with no delay, and only if it is showing. The
                // wheel's own up and idle events use the default delay.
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
        view!!.findViewById<StartView>(R.id.startDemoView).mShootListener = object : ShootListener {
            override fun shoot(attack: Boolean, weaponType: String, shootTime: Long) {
                if (attack) {
                    mPlanetViewModel?.run {
                        // The return inside run leaves shoot() itself, because run is inline. In
                        // attack mode with no current weapon, useWeapon is skipped and so is the
                        // shoot sound below.
                        useWeapon(mCurrentWeapon?.value?.weaponType ?: return, shootTime)
                    }
                }
                // Any unlisted weapon type plays the SHOOT_BNQ sound.
                val shootKey = when (weaponType) {
                    "XWP" -> "SHOOT_XWP"
                    "ZZJG" -> "SHOOT_ZZJG"
                    "JNP" -> "SHOOT_JNP"
                    else -> "SHOOT_BNQ"
                }
                playAudio(shootKey)
            }

        }
        view!!.findViewById<EventConstraintLayout>(R.id.con).onClickNew {
            showExitDialofFragment()
        }
        view!!.findViewById<ImageView>(R.id.iv_award_assistant).onClickNew {
            // The assistant dialog is sized from the current height of the shade view.
            val fragment = AwardAssistantFragment.newInstance(view!!.findViewById<View>(R.id.view_shade).height)
            fragment.show(childFragmentManager, "AwardAssistantFragment")
        }
        view!!.findViewById<EventConstraintLayout>(R.id.con).mOnEventAttachListener = object : OnEventAttachListener {
            override fun attachEvent(ev: MotionEvent?) {
                if (ev == null) {
                    return
                }
                if (view!!.findViewById<StartView>(R.id.startDemoView).mAttack) {
                    // Touches on the gun wheel are enabled only in attack mode and only near the
                    // wheel. The touch must be within 200 px either side of the centre and at or
                    // below the top of the gun rectangle. With mUseWidth 1080, x from 340 to 740
                    // counts.
                    val inner = Math.abs(ev.x - mUseWidth / 2) <= 200
                    val bottomInner = view!!.findViewById<StartView>(R.id.startDemoView).mGunBottomRect.top <= ev.y
                    if (inner && bottomInner) {
                        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).mTouchEnable = true
                    }
                }
            }
        }
        view!!.findViewById<ScrollFrameLayout>(R.id.sfl).mStopListener = object : StopListener {
            override fun stopListener() {
                view!!.findViewById<HorizontalScrollView>(R.id.hsv).hide()
                val mode = mPlanetViewModel?.viewStatus?.value
                // The light gun is shown again only in the relaxation states.
                if (mode == "VIEW_RELAXATION" || mode == "VIEW_RELAXATION_READY" || mode == "VIEW_RELAXATION_READY") {
                    view!!.findViewById<SimpleDraweeView>(R.id.iv_light_gun).show()
                }
            }
        }
        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).mEventListener = object : EventListener {
            override fun onDispatch(ev: MotionEvent?) {
                // The wheel stays inert until attachEvent enables it. Until then, presses neither
                // show nor hide the gun switch view.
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
        view!!.findViewById<EventRecyclerView>(R.id.recycler_gun).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideGunSwitchTime()
                    val position = computeCenterWeaponPosition()
                    val beforePosition = mPlanetGunAdapter.mSelectPosition
                    mPlanetGunAdapter.mSelectPosition = position
                    mPlanetGunAdapter.data?.let {
                        if (it.isNotEmpty()) {
                            // The wheel position can be larger than the list, so it is wrapped
                            // with a modulo. For example, with 4 weapons, position 9 picks index
                            // 1. An empty list skips the award display.
                            val weapon = it[position % (it.size)]
                            showMaxAward(weapon)
                        }
                    }

                    // The old selection is cleared before the new one is shown. findViewByPosition
                    // returns null for positions that are not laid out, so only visible items are
                    // toggled.
                    mTurnLayoutManager?.findViewByPosition(beforePosition)?.let {
                        mPlanetGunAdapter.showOrHide(false, it, beforePosition)
                    }
                    mTurnLayoutManager?.findViewByPosition(position)?.let {
                        mPlanetGunAdapter.showOrHide(true, it, position)
                    }
                } else {
                    // Any scroll state other than idle turns off mShowGunWhenAttack on the start
                    // view.
                    view?.findViewById<StartView>(R.id.startDemoView)?.mShowGunWhenAttack = false
                }
            }
        })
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
        // The Y value is half the width left after removing the top gap on both sides, plus the
        // earth view's top margin, or 0 if it has none. With width 1080 and 54dp at density 3 (162
        // px), (1080 - 324) / 2 = 378, plus the margin.
        val middleY = (mUseWidth - globalTop * 2) / 2 + ((view!!.findViewById<View>(R.id.view_earth).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0)
        view!!.findViewById<StartView>(R.id.startDemoView).middlePoint.set(middleX, middleY)


        //修改一下手枪周边圆圈的宽度
        updateCycleParams(view!!.findViewById<View>(R.id.view_inside), 0.65466666f)
        updateCycleParams(view!!.findViewById<View>(R.id.view_outside), 0.6853333f)
    }
}
