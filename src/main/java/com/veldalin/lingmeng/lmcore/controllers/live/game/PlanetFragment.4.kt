package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.animation.Animator
import android.animation.ObjectAnimator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.beans.Weapon
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.EventConstraintLayout
import com.veldalin.lingmeng.common.widgets.EventRecyclerView
import com.veldalin.lingmeng.common.widgets.TurnLayoutManager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.AttackRecordContentAdapter
import com.veldalin.lingmeng.lmcore.adapter.PlanetGunAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.widget.AwardForGoldView
import com.veldalin.lingmeng.lmcore.widget.StartView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 星球游戏窗口
 */
class PlanetFragment : BaseDialogFragment() {
    //玩法加载完成后此值为true
    private var mDownloadSuccess = false
    private var mHideDisposable: Disposable? = null
    private var mPlanetViewModel: PlanetViewModel? = null
    private var mTurnLayoutManager: TurnLayoutManager? = null
    private var mShowAnimator: ObjectAnimator? = null
    private var mUseWidth: Int = 1
    private var mRelaxationCountDownDisposable: Disposable? = null


        /**
         * 显示退出窗口
         */
        private fun showExitDialofFragment() {
            // Before the game has loaded, confirming only dismisses this dialog. No exit fragment
            // is shown.
            if (!mDownloadSuccess) {
                //玩法未加载完成时弹窗确认后退出
                activity?.also {
                    MyAlertDialog(it).showAlertCustom("玩法正在加载中，离开后将重新加载", MyAlertDialog.MyDialogCallback({ }, { dismiss() }), true, "确定", true, "取消")
                }
                return
            }
            // The checks run in priority order: lucky attack first, then a running relaxation
            // countdown, then a plain close.
            if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK" && mPlanetViewModel?.luckyModel == true) {
                showCertainFragment("LUCKY_CLOSE")
            } else if (mRelaxationCountDownDisposable != null && mRelaxationCountDownDisposable?.isDisposed == false) {
                showCertainFragment("RELAXATION_CLOSE")

            } else {
                showCertainFragment("CLOSE_GAME")
            }

        }

        private val mAttackRecordContentAdapter = AttackRecordContentAdapter()

        private val mPlanetGunAdapter = PlanetGunAdapter()




        /**
         * 改变武器样式
         * 如果不传入参数则设置空
         */
        private fun setWeaponData(weapon: Weapon? = null) {
            mPlanetViewModel?.mCurrentWeapon?.value = weapon
            // With no weapon, the type is cleared to an empty string and the view is redrawn.
            requireView().findViewById<StartView>(R.id.startDemoView).mWeaponType = weapon?.weaponType ?: ""
            requireView().findViewById<StartView>(R.id.startDemoView)?.invalidate()
        }

        /**
         * 显示弹出框
         */
        private fun showConfirmFragment() {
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
            val height = DensityUtils.dp2px(86f)
            val layoutParams = ViewGroup.LayoutParams(width, height)
            //准备数据
            val awardView = AwardForGoldView(context)

            // Right edge sits 50 px inside mUseWidth. The bottom edge sits at the vertical middle
            // of the screen.
            awardView.x = (mUseWidth - width - 50).toFloat()
            awardView.y = (ScreenUtils.getScreenHeight() / 2 - height).toFloat()
            awardView.alpha = 0f
            requireView().findViewById<EventConstraintLayout>(R.id.con).addView(awardView, layoutParams)
            //开启
            mShowAnimator?.cancel()
            // 13 keyframes give 12 equal steps of about 417 ms over 5000 ms. Alpha fades in during
            // the first step, holds, and fades out during the last.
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
            // Drops any pending hide, so only the latest call's delay decides when the wheel
            // hides.
            mHideDisposable?.dispose()
            // Bound to DESTROY_VIEW so the callback never runs requireView() after the view is
            // gone.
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

                // Maps the selected position back into the data with a modulo, so the adapter data
                // must not be empty here.
                setWeaponData(mPlanetGunAdapter.getItem((mPlanetGunAdapter.mSelectPosition) % count))
            }
        }


    /**
     * 根据比率设置view的宽高
     */
    private fun updateCycleParams(view: View, ratio: Float) {
        val layoutParams = view.layoutParams
        // Width and height are both mUseWidth times ratio, e.g. 1080 × 0.5 gives a 540 px square.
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
        if (list.isEmpty()) {
            return
        }
        mPlanetGunAdapter.setNewData(list)
        // If a layout manager is already set, the list was set up before, so only the default
        // selection is reapplied.
        if (requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).layoutManager != null) {
            showDefaultWeapon()
            return
        }
        requireView().findViewById<EventRecyclerView>(R.id.recycler_gun).also {
            // Without a TurnLayoutManager the method returns, and no adapter or snap helper is
            // attached.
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
                        // The first non-default weapon always sets lowGold, and a lower price
                        // replaces it later. Ties keep the earlier weapon. If a weapon costs 0
                        // beans, lowGold becomes 0, the `lowGold > 0` test then fails, and that
                        // weapon stays chosen.
                        if (lowGold < 0 || lowGold > 0 && weapon.beans < lowGold) {
                            lowGold = weapon.beans
                            bestGoldIndex = itemIndex
                        }
                    }
                }
                // Falls back to the cheapest weapon only when no weapon matched
                // mDefaultWeaponStyle.
                index = if (index < 0) bestGoldIndex else index
                // Starts near the middle of the Int range at a multiple of list.size, so position
                // % size still gives the weapon index. E.g. size 4: 1073741823 % 4 = 3, base
                // 1073741820, and index 2 becomes 1073741822, which % 4 is 2.
                index = 1073741823 - 1073741823 % list.size + index
                mPlanetGunAdapter.mSelectPosition = index
                if (list.isNotEmpty()) {
                    showMaxAward(list[(index) % list.size])
                }
                val centerIndex = computeCenterWeaponPosition()
                if (index != centerIndex) {
                    // Scrolls two positions past the target in the direction of travel. A negative
                    // centerIndex always takes the backward branch.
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
        requireView().findViewById<TextView>(R.id.tv_max_award).show()
        val msg = SpannableStringBuilder("最高可中${weapon.maxAwardBeans}\n萌豆礼物奖励")
        // "最高可中" is 4 characters, so the span colours only the number. E.g. maxAwardBeans 1000
        // colours characters 4 to 8.
        msg.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)), 4,
                weapon.maxAwardBeans.toString().length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_max_award).text = msg
        // This timer is not kept, so an earlier one can hide the text of a later showMaxAward
        // call.
        Observable.timer(5, TimeUnit.SECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
        }, Consumer { })
    }

}
