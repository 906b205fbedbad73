/*
 * Shows a bottom dialog where the viewer stakes coins on a PK guess. The stake is a fixed 100,
 * 1,000 or 10,000, or a custom amount picked on an animated slider. Balance and guess options come
 * from a PkGuessViewModel shared with the host activity. The guess type in that model's betInfo is
 * matched against the result's pkInfo lists to show the type name and odds, and the stake is sent
 * through saveGuess. tvState sets which button is selected and the value of betMengCoin. The
 * slider opens and closes only through the showSlider LiveData, which is reset to null after each
 * use.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SinglePkGuessInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.WCGSliderView
import com.veldalin.lingmeng.lmcore.viewmodel.PkGuessViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_pk_bet.*
import kotlin.properties.Delegates

/**
 * 房间pk竞猜弹窗
 */
class PkGuessBetFragment : BaseDialogFragment() {
    /**
     * Open height of the slider in dp, converted with dp2px for both animations.
     */
    private val mHeight = 136
    /**
     * Both animators are created on first use, reused after that, and dropped in onStop.
     */
    private var spreadAnimation: ValueAnimator? = null
    private var shrinkAnimation: ValueAnimator? = null
    var pkGuessViewModel: PkGuessViewModel? = null
    private var playerViewModel: PlayerViewModel? = null
    /**
     * The guess option matched in showViewByData; the bet button does nothing until it and its
     * pkGuessType are set.
     */
    private var betInfo: SinglePkGuessInfo? = null
    override fun initViews() {
        initListener()
        // The view models are only fetched in onResume, so here only the slider and text reset
        // inside tvState take effect.
        tvState(-1)
    }

    override fun getLayoutId(): Int = R.layout.fragment_pk_bet

    override fun onStart() {
        super.onStart()
        customDialogSize(marginWidth = 0, height = 250)
        val win: Window? = dialog?.window
        // Removing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        win?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        betInfo = null
    }

    override fun onResume() {
        super.onResume()
        // The first back press while the slider is open only collapses it and consumes the key;
        // otherwise the dialog handles back as usual.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
                if (wcgsv.height > 0) {
                    shrinkSliderView()
                    return@OnKeyListener true
                } else {
                    return@OnKeyListener false
                }
            }
            return@OnKeyListener false
        })
        // Runs on every resume; initViewModel removes its own observers before adding them, so
        // they do not pile up.
        initViewModel()
        // A slider left open from an earlier showing is hidden so the dialog always reopens
        // collapsed.
        if (wcgsv.height > 0) {
            wcgsv.hide()
        }
        tvState(-1)
        pkGuessViewModel?.darkState?.value = true
        pkGuessViewModel?.showGuessState = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the darkState flag raised in onResume.
        pkGuessViewModel?.darkState?.value = false
    }

    private fun initListener() {
        tv_one.onClickNew {
            tvState(0)
        }
        tv_two.onClickNew {
            tvState(1)
        }
        tv_three.onClickNew {
            tvState(2)
        }
        tv_other.onClickNew {
            // A zero balance blocks the custom slider entirely.
            if (pkGuessViewModel?.guessInfoResult?.value?.moeCoins == 0L) {
                ToastUtils.show(getString(R.string.meng_not_enough))
                return@onClickNew
            }

            //判断滑动框的状态（打开还是隐藏）
            if (wcgsv.height > 0 && wcgsv.isVisible()) {//打开
                pkGuessViewModel?.showSlider?.value = false
            } else {//隐藏
                pkGuessViewModel?.showSlider?.value = true
                //刚进去因为其他按钮还没有金豆，之前显示的文字归0
                if (tv_other.text.toString() == resources.getString(R.string.other)) {
                    // Starting at "0" with betMengCoin 0 keeps the bet button disabled until the
                    // slider moves.
                    tv_other.text = "0"
                    betMengCoin = 0L
                }
            }

            // Skipped when already selected, so repeat taps only toggle the slider and keep its
            // chosen amount.
            if (!tv_other.isSelected) {
                tvState(3)
            }
        }

        // A tap above the panel closes an open slider first and only dismisses the dialog when the
        // slider is already closed.
        view_top.onClickNew {
            //判断滑动框的状态（打开还是隐藏）
            if (wcgsv.height > 0) {
                pkGuessViewModel?.showSlider?.value = false
            } else {
                dismiss()
            }
        }
        //去每日任务界面
        tv_go_to_task.onClickNew {
            // The taskView observer in initViewModel reacts to this value by dismissing the
            // dialog.
            playerViewModel?.taskView?.value = "Daily"
        }
        //点击弹窗空白处,用来隐藏滑动框
        constraintLayout.onClickNew {
            pkGuessViewModel?.showSlider?.value = false
        }
        // Consuming clicks here stops them from reaching constraintLayout, which would collapse
        // the slider.
        wcgsv.onClick {
            //滑动条不做任何操作
        }
        wcgsv.progressListener = (object : WCGSliderView.ProgressListener {
            override fun progressListener(process: Float) {
                pkGuessViewModel?.guessInfoResult?.let {
                    it.value?.let {
                        // The amount is a fraction of the balance; with 25,000 coins and process
                        // 0.5 this gives 12,500, which formatOtherText shows as "1万" and stakes as
                        // 10,000.
                        tv_other.text = formatOtherText((it.moeCoins * process).toLong())
                    }
                }
            }
        })

        tv_bet.onClickNew {
            pkGuessViewModel?.let {
                val guessInfoResult = it.guessInfoResult?.value
                guessInfoResult?.let {
                    // The stake is checked against the balance held at tap time; too little resets
                    // every selection.
                    if (it.moeCoins < betMengCoin) {//余额不足
                        tvState(-1)
                        ToastUtils.show(getString(R.string.meng_not_enough))
                    } else {
                        if (betMengCoin <= 0) {
                            ToastUtils.show("请选择竞猜金额")
                            return@onClickNew
                        }
                        // saveGuess runs only when the guess info, its type and playerViewModel
                        // are all present; otherwise the tap silently does nothing.
                        pkGuessViewModel?.let { model ->
                            betInfo?.let { info ->
                                info.pkGuessType?.let { type ->
                                    playerViewModel?.let { player ->
                                        model.saveGuess(type, betMengCoin, player.programId)
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 格式化其他按钮上的文字
     */
    private fun formatOtherText(sumCoin: Long): String {
        // Also sets betMengCoin, rounded down to the unit shown, so the staked amount equals the
        // label: 9,999 stays 9,999, 123,456 becomes "12万" and 120,000, and 250,000,000 becomes
        // "2亿" and 200,000,000.
        var str: String
        if (sumCoin < 10_000) {
            str = sumCoin.toString()
            betMengCoin = sumCoin
        } else if (sumCoin >= 10_000 && sumCoin < 100_000_000) {
            str = "${sumCoin / 10_000}万"
            betMengCoin = (sumCoin / 10_000) * 10_000
        } else {
            str = "${sumCoin / 100_000_000}亿"
            betMengCoin = (sumCoin / 100_000_000) * 10_000 * 10_000
        }
        return str
    }

    /**
     * Every assignment re-evaluates the bet button; pkFinished must be exactly false, so a missing
     * result or a null pkFinished disables it.
     */
    private var betMengCoin: Long by Delegates.observable(0L) { _, _, newValue ->
        tv_bet.isEnabled =
            newValue > 0 && pkGuessViewModel?.guessInfoResult?.value?.pkFinished == false
    }

    /**
     * State -1 resets, states 0 to 2 pick the preset amounts and state 3 selects the custom
     * button.
     */
    private fun tvState(state: Int) {
        if (state != 3) {//滑动条在3的状态下不进行恢复
            wcgsv.setProgress(0)
            tv_other.text = resources.getString(R.string.other)
            pkGuessViewModel?.showSlider?.value = false
        }
        tv_one.isSelected = false
        tv_two.isSelected = false
        tv_three.isSelected = false
        tv_other.isSelected = false
        // Without guess info only the reset above happens, and betMengCoin keeps its previous
        // value.
        pkGuessViewModel?.guessInfoResult?.let {
            it.value?.let {
                when (state) {
                    0 -> {
                        // With too small a balance this returns with every button deselected and
                        // betMengCoin cleared.
                        if (it.moeCoins < 100) {
                            ToastUtils.show(getString(R.string.meng_not_enough))
                            betMengCoin = 0
                            return
                        }
                        tv_one.isSelected = true
                        betMengCoin = 100
                    }
                    1 -> {
                        if (it.moeCoins < 1000) {
                            ToastUtils.show(getString(R.string.meng_not_enough))
                            betMengCoin = 0
                            return
                        }
                        tv_two.isSelected = true
                        betMengCoin = 1000
                    }
                    2 -> {
                        if (it.moeCoins < 10_000) {
                            ToastUtils.show(getString(R.string.meng_not_enough))
                            betMengCoin = 0
                            return
                        }
                        tv_three.isSelected = true
                        betMengCoin = 10_000
                    }
                    3 -> {
                        // betMengCoin stays as formatOtherText or the "other" button last set it.
                        tv_other.isSelected = true
                    }
                    else -> {
                        // Covers -1 and any unknown state.
                        betMengCoin = 0
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        val guessActivity = activity ?: return
        // Scoped to the activity, so this dialog shares the same instances as the host screen.
        pkGuessViewModel = ViewModelProviders.of(guessActivity).get(PkGuessViewModel::class.java)

        val playerActivity = activity ?: return
        playerViewModel = ViewModelProviders.of(playerActivity).get(PlayerViewModel::class.java)

        //滑动条的状态 展开还是收起
        pkGuessViewModel?.showSlider?.removeObservers(this)
        // Each value is cleared after handling because LiveData redelivers its latest value to a
        // newly attached observer, which would otherwise repeat the animation on every resume.
        pkGuessViewModel?.showSlider?.observe(this, Observer {
            if (it == true) {
                spreadSliderView()
                pkGuessViewModel?.showSlider?.value = null
            } else if (it == false) {
                shrinkSliderView()
                pkGuessViewModel?.showSlider?.value = null
            }
        })

        pkGuessViewModel?.guessInfoResult?.removeObservers(this)
        // The balance is always refreshed. Then the first miniList item whose type equals
        // betInfo's type is shown and the search stops. With no match, the previous type name and
        // odds stay.
        pkGuessViewModel?.guessInfoResult?.observe(this, Observer {
            it?.let { result ->
                tv_balance_meng.text = StringHelper.formatMengDou(result.moeCoins)
                pkGuessViewModel?.betInfo?.value?.let { info ->
                    info.pkGuessType?.let { type ->
                        for (single in result.pkInfo) {
                            for (item in single.miniList) {
                                if (item.pkGuessType == type) {
                                    showViewByData(item)
                                    return@Observer
                                }
                            }
                        }
                    }
                }
            }
        })
        //领任务卡去任务界面
        playerViewModel?.taskView?.removeObservers(this)
        playerViewModel?.taskView?.observe(this, Observer {
            it?.let {
                // Any non-null task value dismisses the dialog; the value itself is not cleared
                // here.
                dismiss()
            }
        })
    }

    /**
     * 设置「右赔率」、「类型（胜、负、偶、奇）」
     */
    private fun showViewByData(info: SinglePkGuessInfo) {

        // Kept for the bet button, which reads its pkGuessType.
        betInfo = info

        //设置「类型（胜、负、偶、奇）」
        var typeName = ""
        // Unrecognised types leave the type name empty.
        when (info.pkGuessType) {
            "Double" -> typeName = getString(R.string.even)
            "Single" -> typeName = getString(R.string.uneven)
            "Win" -> typeName = getString(R.string.victory)
            "Lose" -> typeName = getString(R.string.defeat)
        }
        tv_type_name.text = typeName
        tv_odds_real.text = info.odds
    }

    /**
     * 展开 滑动条
     */
    private fun spreadSliderView() {
        // Both animators are cancelled so a running collapse cannot fight the expansion; expansion
        // always restarts from height 0.
        if (shrinkAnimation != null) {
            (shrinkAnimation as Animator).cancel()
        }
        if (spreadAnimation != null) {
            (spreadAnimation as Animator).cancel()
        }
        if (spreadAnimation == null) {
            spreadAnimation = ValueAnimator.ofFloat(
                0F,
                DensityUtils.dp2px(mHeight).toFloat()
            ).setDuration(500)
            spreadAnimation?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    // Frames arriving after the view has left the window are ignored.
                    if (!ViewCompat.isAttachedToWindow(wcgsv)) {
                        return
                    }
                    val value = animator.animatedValue as? Float
                    wcgsv.layoutParams.height = value?.toInt() ?: 0
                    wcgsv.requestLayout()
                    // Calling show() on each frame undoes the hide() done in onResume.
                    wcgsv.show()
                }

            })

        }
        spreadAnimation?.start()
    }

    /**
     * 收起 滑动条
     */
    private fun shrinkSliderView() {

        // A collapse already running is left alone, so repeated back presses or taps do not
        // restart it from full height.
        if (shrinkAnimation != null && (shrinkAnimation as ValueAnimator).isRunning) {
            return
        }

        if (spreadAnimation != null) {
            (spreadAnimation as Animator).cancel()
        }
        if (shrinkAnimation != null) {
            (shrinkAnimation as Animator).cancel()
        }

        // Nothing to do when the slider is already closed; a collapse always animates from full
        // height down to 0.
        if (wcgsv.height == 0) {
            return
        }
        if (shrinkAnimation == null) {
            shrinkAnimation = ValueAnimator.ofFloat(
                DensityUtils.dp2px(mHeight).toFloat(),
                0F
            ).setDuration(500)

            shrinkAnimation?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    if (!ViewCompat.isAttachedToWindow(wcgsv)) {
                        return
                    }
                    val value = animator.animatedValue as? Float
                    wcgsv.layoutParams.height = value?.toInt() ?: 0
                    // The view is not hidden at the end; a height of 0 is the closed state that
                    // the other checks of wcgsv.height rely on.
                    wcgsv.requestLayout()
                }

            })
        }
        shrinkAnimation?.start()
    }

    override fun onStop() {
        super.onStop()
        // The selected guess is cleared, so the next showing needs the host to set betInfo again.
        pkGuessViewModel?.betInfo?.value = null
        // Listeners are detached and the animators released; spreadSliderView and shrinkSliderView
        // rebuild them when next needed.
        shrinkAnimation?.removeAllUpdateListeners()
        spreadAnimation?.removeAllUpdateListeners()
        spreadAnimation = null
        shrinkAnimation = null
    }

}
