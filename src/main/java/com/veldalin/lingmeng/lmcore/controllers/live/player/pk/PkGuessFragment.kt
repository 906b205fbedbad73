/*
 * Shows a non-dimmed dialog for betting on the outcome of a live PK. It has two guess rows,
 * Single/Double and Win/Lose. Their buttons, odds, totals, own-bet banners, countdown and results
 * are all driven by LiveData in the activity-scoped PkGuessViewModel and PlayerViewModel. onCreate
 * registers the observers, onResume requests guess info for the player's programId, and each
 * GuessInfoResult goes through showViewByData, which calls singleState per entry to fill the
 * per-type totals before showProgress reads them. Tapping a guess image puts the matching entry
 * into betInfo, whose observer opens the bet dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GuessInfoResult
import com.veldalin.lingmeng.common.bean.beans.SinglePkGuessInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PkGuessViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_pk_guess.view.*

class PkGuessFragment : BaseDialogFragment() {


    // Both are fetched from the host activity in initViewModel, so they stay null if no activity
    // is attached at onCreate; every use goes through ?. to tolerate that.
    private var pkGuessViewModel: PkGuessViewModel? = null
    private var playerViewModel: PlayerViewModel? = null

    // Latest totalMocoins of the Win and Lose entries, written by singleState and read by
    // showProgress for the victory/defeat bar. A value is kept until a later result carries the
    // same type again.
    private var mVictoryTotal = 0L
    private var mDefeatTotal = 0L

    // Same as above for the Single and Double entries, feeding the uneven/even bar.
    private var mUnevenTotal = 0L
    private var mEvenTotal = 0L

    override fun getLayoutId(): Int = R.layout.fragment_pk_guess

    // Called from onStart, when the dialog window exists, so the flag change and customDialogSize
    // apply on every start.
    fun setWindowConfig() {
        customDialogSize()
        dialog?.window?.let {
            //去掉背景变暗
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered here, before the view exists, which is why their handlers reach
        // views through view?. and onResume can rely on both view models already being set.
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        setWindowConfig()

    }

    override fun onResume() {
        super.onResume()
        // Needs both view models, which initViewModel sets in onCreate before this runs. The guess
        // info is queried again on every resume.
        pkGuessViewModel?.let { vm -> playerViewModel?.let { vm.queryGuessInfo(it.programId) } }
    }

    // Only click handlers are attached here; all displayed content arrives later through the view
    // model observers.
    override fun initViews() {

        initListener()
    }


    // true enables the whole Win/Lose row and clears the dark filter on both images; false
    // disables it and darkens them. The !! calls require the layout to be inflated.
    private fun unenableVictory(enable: Boolean) {
        imageviewDark(view?.iv_victory_red!!, !enable)
        imageviewDark(view?.iv_defeat_blue!!, !enable)
        view?.iv_vs_victory?.isEnabled = enable
        view?.iv_victory_red!!.isEnabled = enable
        view?.tv_victory!!.isEnabled = enable
        view?.tv_victory_odds!!.isEnabled = enable
        view?.iv_defeat_blue!!.isEnabled = enable
        view?.tv_defeat!!.isEnabled = enable
        view?.tv_defeat_odds!!.isEnabled = enable
    }

    // Same as unenableVictory, for the Single/Double row.
    private fun unenableEven(enable: Boolean) {
        imageviewDark(view?.iv_guess_red!!, !enable)
        imageviewDark(view?.iv_guess_blue!!, !enable)
        view?.iv_vs_even?.isEnabled = enable
        view?.iv_guess_red!!.isEnabled = enable
        view?.tv_uneven!!.isEnabled = enable
        view?.tv_uneven_odds!!.isEnabled = enable
        view?.iv_guess_blue!!.isEnabled = enable
        view?.tv_even!!.isEnabled = enable
        view?.tv_even_odds!!.isEnabled = enable
    }

    // Darkening multiplies a fixed colour filter into the image's current drawable, and
    // undarkening clears it. Any exception, such as an ImageView with no drawable, is printed and
    // ignored, leaving the image unchanged.
    private fun imageviewDark(iv: ImageView, dark: Boolean) {
        try {
            val drawable = iv.drawable
            if (dark) {
                drawable.setColorFilter(Color.parseColor("#A6A6A6"), PorterDuff.Mode.MULTIPLY)
                iv.setImageDrawable(drawable)
            } else {
                drawable.clearColorFilter()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Picks the views for one entry by pkGuessType: Single and Double belong to the even row, Win
    // and Lose to the victory row, and the entry's totalMocoins is stored in the matching total
    // field. An unknown type leaves every reference null, so nothing on screen changes. finish =
    // true disables and darkens this entry's image and labels.
    private fun singleState(info: SinglePkGuessInfo, finish: Boolean) {
        var iv: ImageView? = null
        var title: TextView? = null
        var group: Group? = null
        var betted: TextView? = null
        var num: TextView? = null
        var odds: TextView? = null

        when (info.pkGuessType) {
            "Single" -> {
                iv = view?.iv_guess_red
                title = view?.tv_uneven
                odds = view?.tv_uneven_odds
                group = view?.group_uneven_banner
                betted = view?.tv_betted_uneven
                num = view?.tv_num_uneven
                mUnevenTotal = info.totalMocoins
            }
            "Win" -> {
                iv = view?.iv_victory_red
                title = view?.tv_victory
                odds = view?.tv_victory_odds
                group = view?.group_victory_banner
                betted = view?.tv_betted_victory
                num = view?.tv_num_victory
                mVictoryTotal = info.totalMocoins
            }
            "Lose" -> {
                iv = view?.iv_defeat_blue
                title = view?.tv_defeat
                odds = view?.tv_defeat_odds
                group = view?.group_defeat_banner
                betted = view?.tv_betted_defeat
                num = view?.tv_num_defeat
                mDefeatTotal = info.totalMocoins
            }
            "Double" -> {
                iv = view?.iv_guess_blue
                title = view?.tv_even
                odds = view?.tv_even_odds
                group = view?.group_even_banner
                betted = view?.tv_betted_even
                num = view?.tv_num_even
                mEvenTotal = info.totalMocoins
            }
        }

        val enable = !finish
        if (null != iv) {
            imageviewDark(iv, !enable)
            iv.isEnabled = enable
        }

        if (null != title) {
            title.isEnabled = enable
        }
        if (null != odds) {
            odds.isEnabled = enable
        }
        if (null != odds) {
            odds.text = String.format(getString(R.string.odds_remote), info.odds)
        }
        if (null != num) {
            num.text = "${info.totalMocoins}"
        }


        // The own-bet banner is shown with the staked amount only when the user has more than zero
        // on this type; otherwise the whole group is hidden.
        if (info.selfMocoins > 0) {
            if (null != betted) {
                betted.text = String.format(getString(R.string.bet_self), info.selfMocoins)
            }
            if (null != group) {
                group.show()
            }
        } else {
            if (null != group) {
                group.hide()
            }
        }
    }

    private fun initListener() {
        view?.iv_dial?.onClickNew {
            // Setting luckyPanView or taskView hands the request to whatever observes
            // PlayerViewModel, then this dialog closes. The taskView observer in initViewModel
            // would dismiss it too.
            playerViewModel?.luckyPanView?.value = true
            dismiss()
        }
        view?.iv_store_meng?.onClickNew {
            activity?.let {
                // The store screen is opened only when MixedUtils.showNotLoginPage returns true
                // for the activity.
                if (MixedUtils.showNotLoginPage(it)) {
                    ARouter.getInstance()
                            .build("/lmcore/activity/NewUserStoreActivity")
                            .navigation()
                }
            }

        }
        view?.tv_go_to_task?.onClickNew {
            playerViewModel?.taskView?.value = "Daily"
            dismiss()
        }

        // Each of the four bet images runs the same two guards. With no result loaded yet, or with
        // a finished PK, it shows a toast and stops; otherwise it passes its type string, the same
        // one singleState matches, to goToBet.
        view?.iv_guess_red?.onClickNew {
            if (null == pkGuessViewModel?.guessInfoResult?.value) {
                ToastUtils.show("正在获取最新赔率")
                return@onClickNew
            }
            if (pkGuessViewModel?.guessInfoResult?.value?.pkFinished == true) {
                ToastUtils.show("竞猜已结束")
                return@onClickNew
            }
            goToBet("Single")
        }
        view?.iv_guess_blue?.onClickNew {
            if (null == pkGuessViewModel?.guessInfoResult?.value) {
                ToastUtils.show("正在获取最新赔率")
                return@onClickNew
            }
            if (pkGuessViewModel?.guessInfoResult?.value?.pkFinished == true) {
                ToastUtils.show("竞猜已结束")
                return@onClickNew
            }
            goToBet("Double")
        }
        view?.iv_victory_red?.onClickNew {
            if (null == pkGuessViewModel?.guessInfoResult?.value) {
                ToastUtils.show("正在获取最新赔率")
                return@onClickNew
            }
            if (pkGuessViewModel?.guessInfoResult?.value?.pkFinished == true) {
                ToastUtils.show("竞猜已结束")
                return@onClickNew
            }
            goToBet("Win")
        }
        view?.iv_defeat_blue?.onClickNew {
            if (null == pkGuessViewModel?.guessInfoResult?.value) {
                ToastUtils.show("正在获取最新赔率")
                return@onClickNew
            }
            if (pkGuessViewModel?.guessInfoResult?.value?.pkFinished == true) {
                ToastUtils.show("竞猜已结束")
                return@onClickNew
            }
            goToBet("Lose")
        }

        view?.iv_meng_role?.onClickNew {
            // The rule dialog is created on first tap and the same instance is shown again on
            // later taps.
            ruleFragment = ruleFragment ?: PkGuessRuleFragment()
            activity?.let { ruleFragment?.show(it.supportFragmentManager, "PkGuessRuleFragment") }
        }
    }

    // Searches every miniList of every pkInfo entry, and the last match wins. With no match, bean
    // stays null, the betInfo observer ignores null, and no bet dialog opens; a non-null bean
    // triggers showBet through that observer.
    private fun goToBet(type: String) {
        val list = pkGuessViewModel?.guessInfoResult?.value?.pkInfo
        var bean: SinglePkGuessInfo? = null
        list?.forEach {
            it.miniList.forEach { mini ->
                if (mini.pkGuessType == type) {
                    bean = mini
                }
            }
        }
        pkGuessViewModel?.betInfo?.value = bean
    }

    private fun initViewModel() {
        activity?.let {
            // ViewModelProviders.of(activity) scopes both models to the activity, so other
            // fragments of the same activity share these instances and their LiveData.
            playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }

        activity?.let {
            pkGuessViewModel = ViewModelProviders.of(it).get(PkGuessViewModel::class.java)
        }
        // All observers are tied to this fragment's lifecycle; null results and null bet entries
        // are skipped.
        pkGuessViewModel?.guessInfoResult?.observe(this, Observer {
            if (null != it)
                showViewByData(it)
        })
        pkGuessViewModel?.betInfo?.observe(this, Observer {
            if (null != it)
                showBet()
        })
        // When pkNum is 3, the victory row is disabled and filled with fixed content: the
        // not_support_three text, odds formatted with "无", zero totals, and hidden banners and
        // anchor name. Any other value re-enables the row and restores the default odds text and
        // totals.
        pkGuessViewModel?.pkNum?.observe(this, Observer {
            if (it != 3) {
                unenableVictory(true)
                view?.tv_victory_odds?.text = getString(R.string.odds)
                view?.tv_defeat_odds?.text = getString(R.string.odds)
                view?.tv_num_victory?.text = "10000"
                view?.tv_num_defeat?.text = "10000"
            } else {
                unenableVictory(false)
                view?.tv_result_victory?.show()
                view?.tv_sealed_win?.hide()
                view?.tv_result_victory?.text = getString(R.string.not_support_three)
                view?.tv_result_victory?.isSelected = false
                view?.tv_victory_odds?.text = String.format(getString(R.string.odds_remote), "无")
                view?.tv_defeat_odds?.text = String.format(getString(R.string.odds_remote), "无")
                view?.tv_anchor_name?.inVisiable()
                view?.tv_num_victory?.text = "0"
                view?.tv_num_defeat?.text = "0"
                view?.group_victory_banner?.hide()
                view?.group_defeat_banner?.hide()
                view?.tv_sealed_win?.hide()

            }
        })
        // true requests fresh guess info for the current programId, then resets the value to null
        // so the activity-scoped LiveData will not hand true to a later observer and query again.
        // The reset re-enters this observer with null, which does nothing. If playerViewModel is
        // null, the lambda returns before the reset.
        pkGuessViewModel?.regreshState?.observe(this, Observer {
            if (it == true) {
                pkGuessViewModel?.let { vm -> vm.queryGuessInfo((playerViewModel ?: return@Observer).programId) }
                pkGuessViewModel?.regreshState?.value = null
            }
        })
        pkGuessViewModel?.darkState?.observe(this, Observer {
            // Any value other than true, including null, hides the overlay.
            if (it == true) view?.view_bg?.show() else view?.view_bg?.hide()
        })

        // A finished PK hides every sealing label whatever the remaining time. Zero shows the
        // sealed text, and any other value shows TimeUtils.sealedTime's text with a suffix
        // appended. On both branches the Win-row label appears only when pkNum is 2.
        pkGuessViewModel?.countDownTime?.observe(this, Observer {
            if (null == it)
                return@Observer
            if (null != pkGuessViewModel?.guessInfoResult?.value && pkGuessViewModel?.guessInfoResult?.value?.pkFinished == true) {
                view?.tv_sealed_time_surplus_win?.hide()
                view?.tv_sealed_time_surplus_even?.hide()
                view?.tv_sealed_even?.hide()
                view?.tv_sealed_win?.hide()
                return@Observer
            }
            if (it == 0L) {
                view?.tv_sealed_time_surplus_win?.hide()
                view?.tv_sealed_time_surplus_even?.hide()
                view?.tv_sealed_even?.show()
                val endWord = CommonInit.getInstance().getApp().resources.getString(R.string.pk_guess_sealed)
                if (pkGuessViewModel?.pkNum?.value == 2) {
                    view?.tv_sealed_win?.show()
                    view?.tv_sealed_win?.text = endWord
                } else {
                    view?.tv_sealed_win?.hide()
                }
                view?.tv_sealed_even?.text = endWord
            } else {
                view?.tv_sealed_time_surplus_even?.show()
                view?.tv_sealed_even?.hide()
                view?.tv_sealed_win?.hide()
                val word = TimeUtils.sealedTime(it) + "后封盘"
                if (pkGuessViewModel?.pkNum?.value == 2) {
                    view?.tv_sealed_time_surplus_win?.show()
                } else {
                    view?.tv_sealed_time_surplus_win?.hide()
                }
                view?.tv_sealed_time_surplus_win?.text = word
                view?.tv_sealed_time_surplus_even?.text = word
            }
        })
        //监听Task，如果显示Task了，自己就消失
        playerViewModel?.taskView?.observe(this, Observer {
            if (null != it) {
                dismiss()
            }
        })

    }

    /**
     * 根据竞猜数据 展示相关View
     */
    private fun showViewByData(result: GuessInfoResult) {
        // Every miniList entry updates its own type. When the PK is finished, entry index 0 writes
        // its result to tv_result_even and any later index to tv_result_victory, which is selected
        // when validity is true.
        result.pkInfo.forEachIndexed { index, pkInfo ->

            pkInfo.miniList.forEach {
                singleState(it, result.pkFinished)
            }
            if (result.pkFinished) {
                val view = when (index) {
                    0 -> {
                        this.view?.tv_result_even

                    }
                    else -> {
                        this.view?.tv_result_victory
                    }
                }
                view?.isSelected = pkInfo.validity
                view?.text = pkInfo.resultText
            }
        }

        view?.tv_balance_meng?.text = StringHelper.formatMengDou(result.moeCoins)

        // These calls must run after the loop above, because singleState fills the totals they
        // read. The !! calls require the layout to be inflated.
        showProgress(left = mUnevenTotal, right = mEvenTotal, bar = view?.progress_uneven_even!!)
        showProgress(left = mVictoryTotal, right = mDefeatTotal, bar = view?.progress_victory_defeat!!)

        val oldResult_victory = view?.tv_result_victory
        val oldResult_even = view?.tv_result_even

        view?.apply {
            if (result.pkFinished) {

                tv_sealed_time_surplus_win?.hide()
                tv_sealed_time_surplus_even?.hide()
                tv_sealed_win?.hide()
                tv_sealed_even?.hide()
                // The anchor name line is shown only when pkNum is not 3; with 3 it is blanked and
                // made invisible. While the PK is running, tv_result_victory stays visible in that
                // case to keep the not_support_three text.
                if (pkGuessViewModel?.pkNum?.value != 3) {
                    tv_anchor_name?.show()
                    tv_anchor_name?.text = String.format(getString(R.string.guess_anchor_name), result.nickname)
                } else {
                    tv_anchor_name?.inVisiable()
                    tv_anchor_name?.text = ""
                }
                oldResult_even?.show()
                oldResult_victory?.show()
                if (result.guessResult.isNotEmpty()) {
                    tv_result?.show()
                    tv_result?.text = result.guessResult
                } else {
                    tv_result?.hide()
                }

            } else {
                tv_result?.hide()
                oldResult_even?.hide()
                if (pkGuessViewModel?.pkNum?.value != 3) {
                    oldResult_victory?.hide()
                    tv_anchor_name?.show()
                    tv_anchor_name?.text = String.format(getString(R.string.guess_anchor_name), result.nickname)
                } else {
                    oldResult_victory?.show()
                    tv_anchor_name?.text = ""
                    tv_anchor_name?.inVisiable()
                }
            }

            // This runs after singleState, so these whole-row settings override the per-entry
            // enable states set there. A positive sealedTtl enables the even row, and the victory
            // row only when pkNum is 2; zero or less disables both.
            if (result.sealedTtl > 0) {
                unenableEven(true)
                if (pkGuessViewModel?.pkNum?.value == 2) {
                    unenableVictory(true)
                } else {
                    unenableVictory(false)
                }
            } else {
                unenableEven(false)
                unenableVictory(false)
            }
        }
    }

    /**
     * 计算打分比例的方法  根据比例设定进度条数值
     */
    private fun showProgress(left: Long, right: Long, bar: ProgressBar) {
        val currentProgress: Int
        if (left == right) {
            currentProgress = 50
        } else {
            // The result is kept between 6 and 94, and equal sides give 50, which also covers both
            // being zero. Example: left 300 and right 100 give 300/400 = 0.75, then 88 × 0.75 =
            // 66, then 6 + 66 = 72. left 0 gives 6, and right 0 gives 94.
            currentProgress = 6 + (88 * (left.toFloat() / (left + right))).toInt()
        }
        bar.progress = currentProgress
    }

    private fun showBet() {
        // The bet dialog is created on first use and the same instance is reused for later bets.
        pkGuessBetFragment = pkGuessBetFragment ?: PkGuessBetFragment()
        activity?.let { pkGuessBetFragment?.show(it.supportFragmentManager, "PkGuessBetFragment") }
    }

    private var ruleFragment: PkGuessRuleFragment? = null
    private var pkGuessBetFragment: PkGuessBetFragment? = null

    companion object {
        const val NUM = "NUM"
    }
}
