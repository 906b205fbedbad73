/*
 * Binds match rows with the same fields as the guessing list and also runs a live kick-off
 * countdown on each row. Each bind may start an RxJava one-second interval on the main thread.
 * That timer is kept on the view holder and in disposableMap and timerItems, both keyed by the
 * countdown TextView's hash code, so rebinding the same view with the same item keeps its timer.
 * Once time runs out the adapter calls refreshListener, and cancelAllTimers disposes every stored
 * timer.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.util.SparseArray
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.form.WorldCupGuessRace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.viewholders.WorldCupGuessViewHolder

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class WorldCupGuessAdapterNew : BaseQuickAdapter<WorldCupGuessRace, WorldCupGuessViewHolder>(R.layout.item_world_cup_guress) {

    /**
     * 用于关闭掉部分比赛的倒计时刷新接口
     */
    interface RefreshListener {
        fun refresh()
    }

    /**
     * 用于关闭掉部分比赛的倒计时刷新接口
     */
    var refreshListener: RefreshListener? = null

    /**
     * 管理计时器
     */
    private val disposableMap = SparseArray<Disposable>()

    /**
     * Holds the item each countdown view's timer was started for; it is compared by reference to
     * decide whether a rebind can keep the running timer.
     */
    private val timerItems = SparseArray<WorldCupGuessRace>()

    override fun convert(helper: WorldCupGuessViewHolder?, item: WorldCupGuessRace?) {
        if ((null == helper) || (null == item)) return

        helper.getView<TextView>(R.id.tv_start_guess).text = "${item.startTime} 开赛"

        //左侧阵营
        helper.getView<SimpleDraweeView>(R.id.sdv_left).let {
            ImageUtils.loadImage(it, item.hteamPicId, 24f, 15f)
        }
        helper.getView<TextView>(R.id.tv_country_left).text = item.hteamName

        //右侧阵营
        helper.getView<SimpleDraweeView>(R.id.sdv_right).let {
            ImageUtils.loadImage(it, item.vteamPicId, 24f, 15f)
        }
        helper.getView<TextView>(R.id.tv_country_right).text = item.vteamName

        //胜之前的赔率
        helper.getView<TextView>(R.id.tv_left_win).text = "胜${item.zsOdds}"
        helper.getView<TextView>(R.id.tv_draw).text = "平局${item.pjOdds}"
        helper.getView<TextView>(R.id.tv_right_win).text = "胜${item.zfOdds}"
        helper.addOnClickListener(R.id.tv_left_win, R.id.tv_draw, R.id.tv_right_win)


        //下注钞票数量
        helper.getView<TextView>(R.id.tv_bet_left_win).let {
            it.text = "下注 ${formatBetCoin(item.zsBetCoin)}"
            if (item.zsBetCoin > 0L) {
                it.show()
            } else {
                it.hide()
            }

        }
        helper.getView<TextView>(R.id.tv_bet_draw).let {
            it.text = "下注 ${formatBetCoin(item.pjBetCoin)}"
            if (item.pjBetCoin > 0L) {
                it.show()
            } else {
                it.hide()
            }
        }
        helper.getView<TextView>(R.id.tv_bet_right_win).let {
            it.text = "下注 ${formatBetCoin(item.zfBetCoin)}"
            if (item.zfBetCoin > 0L) {
                it.show()
            } else {
                it.hide()
            }
        }

        //开赛时间的倒计时
        val hashCode = helper.getView<TextView>(R.id.tv_according_opening).hashCode()
        val disposable = disposableMap.get(hashCode)
        // If this view already has a live timer for this item, binding stops here. Odds and bets are refreshed,
        // but the countdown text and its timer are kept.
        if ((disposable != null) && (!disposable.isDisposed) && (timerItems.get(hashCode) === item)) return
        // This line is reached only when a timer must be started, and the text is set at once so
        // the row shows a value before the first tick.
        helper.getView<TextView>(R.id.tv_according_opening).text = formatSurplusTime(surplusTime = item.surplusSeconds)


        //累加器
        var count = 0

        // The holder may have been recycled from another match, so its old timer is stopped before
        // it can keep writing into this view.
        helper.timer?.dispose()
        helper.timer =
                Flowable.interval(1, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            count += 1
                            val surplusTime = item.surplusSeconds - count.toLong()
                            // With surplusSeconds 3, ticks 1 to 3 show 2, 1 and 0 seconds, and
                            // from tick 4 onward the else branch runs every second.
                            if (surplusTime >= 0) {
                                //尚有剩余时间
                                helper.getView<TextView>(R.id.tv_according_opening).text = formatSurplusTime(surplusTime = surplusTime)
                            } else {
                                //尚无剩余时间
                                refreshListener?.refresh()
                            }
                        }
        // The timer is stored under the same key as hashCode and replaces the previous entry for
        // this view, so later binds find it.
        disposableMap.put(helper.getView<TextView>(R.id.tv_according_opening).hashCode(), helper.timer!!)
        timerItems.put(hashCode, item)


    }


    /**
     * 格式化下注集合
     */
    private fun formatBetCoin(sum: Long): String {
        // For example, 9999 stays "9999"; 123456 moves four places to 12.3456, is cut down to 12.3
        // and shows "12.3万"; 250000000 becomes "2.5亿". Negative sums also take this first branch.
        if (sum < 10000) {
            return "$sum"
        } else if (sum >= 10000 && sum < 100000000) {
            return "${BigDecimal.valueOf(sum).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN).toDouble()}万"
        } else {
            return "${BigDecimal.valueOf(sum).movePointLeft(8).setScale(1, BigDecimal.ROUND_DOWN).toDouble()}亿"

        }
    }

    /**
     * 格式化开赛剩余时间
     */
    private fun formatSurplusTime(surplusTime: Long): String {
        var surplusTime = surplusTime
        val buffer = StringBuffer()

        // For example, 90061 seconds gives 1 day with 3661 left, then 1 hour, 1 minute and 1
        // second, so "1天01:01:01". The day part is left out when it is zero.
        val days = surplusTime / 86400
        surplusTime %= 86400
        if (days > 0) {
            buffer.append("${days}天")
        }


        val hours = surplusTime / 3600
        surplusTime %= 3600

        if (hours < 10) {
            buffer.append("0$hours:")
        } else {
            buffer.append("$hours:")
        }

        val minutes = surplusTime / 60
        if (minutes < 10) {
            buffer.append("0$minutes:")
        } else {
            buffer.append("$minutes:")
        }


        val seconds = surplusTime % 60
        if (seconds < 10) {
            buffer.append("0$seconds")
        } else {
            buffer.append("$seconds")
        }

        return buffer.toString()
    }

    /**
     * 关闭掉所有计时
     */
    fun cancelAllTimers() {
        // Entries are disposed but not removed, so a later bind sees isDisposed and starts a fresh
        // timer for that view.
        for (pos in 0 until disposableMap.size()) {
            disposableMap[disposableMap.keyAt(pos)].let {
                it?.dispose()
            }
        }
    }

}
